/*
 * Builds the applet panel that shows one switch's name, network settings and poll time as a column
 * of titles beside a column of values, with a switch icon and optional admin and telnet buttons.
 * init reads the applet parameters, decides whether the switch address is usable, creates fonts
 * and labels, and nests Boxes: a top row for icon and buttons, a bottom row for the two columns,
 * and a MessageWrapper whose adapted labels are refreshed together. getIconName and
 * getSwitchDimension choose the picture and its size from switchType, the worldname parameter,
 * IASIZEMODE and the look and feel. addImageIcon and addVerticalImageIcon insert into m_topbox,
 * m_containerbox and m_mainbox, so they need init to have run first.
 */
package com.obroren.web.fabric;

import com.obroren.gui.SwitchIcon;
import com.obroren.gui.URLButton;
import com.obroren.util.IPAddressUtil;
import com.obroren.util.PropertiesParser;
import com.obroren.util.Vendor;
import com.obroren.util.debug.Debug;
import com.obroren.web.AbstractJApplet;
import com.obroren.web.secsan.SecureSANLogin;
import com.obroren.web.secsan.SecureSANManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public abstract class AbstractFabricApplet extends AbstractJApplet {

  private SecureSANLogin ssLogin;

  /**
   * Raw switchType parameter; every layout and icon decision compares it with the numeric code
   * strings declared below.
   */
  protected String switchType;
  /**
   * Built only when the address is usable; when it is left null, both icon methods fall back to a
   * fixed-size label made by createIcon.
   */
  protected SwitchIcon m_image;
  protected Font m_bold;
  protected Font m_italic;

  protected JLabel m_name;
  protected JLabel m_version;
  protected JLabel m_domainid;
  protected JLabel m_etherip;
  protected JLabel m_ethermask;
  protected JLabel m_fcip;
  protected JLabel m_fcmask;
  protected JLabel m_gateway;
  protected JLabel m_worldname;
  protected JLabel m_polltime;

  /**
   * m_containerbox is added to the content pane only for the horizontal switch types; m_mainbox
   * stacks the top row, the bottom row and the refresh wrapper.
   */
  protected Box m_containerbox;
  protected Box m_mainbox;
  protected Box m_topbox;
  protected Box m_bottombox;
  protected Box m_databox;
  protected Box m_titlebox;
  protected Box m_imageBox;

  /**
   * process the HTML page that contained the applet
   */
  public void init() {
    // Runs before any component is built; it binds the code base, passes the optional token on and
    // creates the login helper.
    initSecurity();

    // Get parameters from associated html file
    switchType = getParameter("switchType");
    // Computed once and kept for sizing the placeholder label; the result comes from the worldname
    // and IASIZEMODE parameters and the look and feel.
    switchDim = getSwitchDimension(switchType);
    String switchURL = getParameter("switchURL");

    // When the address left after removing the scheme is reported as all zeros, isValidIP is
    // false, which drops the SwitchIcon and both action buttons.
    String switchIP = IPAddressUtil.removeHTTP(switchURL);
    if (IPAddressUtil.isIPZeros(switchIP)) {
      isValidIP = false;
    }
    else {
      isValidIP = true;
    }
    // Instantiate and setup individual components

    if (isValidIP) {
      // This call will fix the icon to a particular size
      m_image = getSwitchIcon(null, switchType);
    }

    // getFont can return null; fname then stays null, and Font falls back to its default family
    // for a null name.
    Font f = getFont();

    String fname = null;

    if (f != null) {
      fname = f.getFontName();
    }

    // Both fonts are 9 point: bold for the name pair, italic for the poll-time pair.
    m_italic = new Font(fname, Font.ITALIC, 9);
    m_bold = new Font(fname, Font.BOLD, 9);

    // Values start as "****" until data arrives, except the version, which shows the FabricVersion
    // parameter straight away.
    m_name = new IconAppletFont(NODATA_STRING);
    m_version = new IconAppletFont(getParameter(FABRICOS_KEY));
    m_domainid = new IconAppletFont(NODATA_STRING);
    m_etherip = new IconAppletFont(NODATA_STRING);
    m_ethermask = new IconAppletFont(NODATA_STRING);
    m_fcip = new IconAppletFont(NODATA_STRING);
    m_fcmask = new IconAppletFont(NODATA_STRING);
    m_gateway = new IconAppletFont(NODATA_STRING);
    m_worldname = new IconAppletFont(NODATA_STRING);
    m_polltime = new IconAppletFont(NODATA_STRING);

    // name the labels after their data keys
    m_name.setName(NAME_KEY);
    // The component name of each value label equals its data key; m_polltime gets no name.
    m_version.setName(VERSION_KEY);
    m_domainid.setName(DOMAINID_KEY);
    m_etherip.setName(ETHERIP_KEY);
    m_ethermask.setName(ETHERMASK_KEY);
    m_fcip.setName(FIBREIP_KEY);
    m_fcmask.setName(FIBREMASK_KEY);
    m_gateway.setName(GATEWAY_KEY);
    m_worldname.setName(WWN_KEY);

    NAME_TITLE.setFont(m_bold);
    m_name.setFont(m_bold);
    m_polltime.setFont(m_italic);
    m_polltimeTitle.setFont(m_italic);

    // Motif buttons are 45x45 and other look and feels 30x30; the size is passed to each
    // URLButton.
    if (isLAFMotif()) {
      m_smallButtonDim = new Dimension(45, 45);
    } else {
      m_smallButtonDim = new Dimension(30, 30);
    }

    // Sets the border for the applet
    ((JPanel)getContentPane()).setBorder( new EtchedBorder( EtchedBorder.LOWERED ) );

    // Display the elements

    m_mainbox  = Box.createVerticalBox();
    m_containerbox = Box.createHorizontalBox();

    m_containerbox.add( Box.createHorizontalStrut(4) );

    // these switch types use the horizontal container layout
    if ("10".equals(switchType) || "21".equals(switchType) || "22".equals(switchType) || "37".equals(switchType) || "29".equals(switchType) || "51".equals(switchType)) {
      getContentPane().add(m_containerbox);
    }
    else {
      getContentPane().add(m_mainbox);
    }

    m_topbox  = Box.createHorizontalBox();
    // Setup the possible set of action buttons
    // Only display admin and telnet if the ip is valid!

    if (isValidIP && versionPost210() && isWebLicensed()) {
      // The admin button takes the flag true and a 640x605 size, while the telnet button below
      // gets false and no size.
      m_adminButton = new URLButton(null, getURL(ADMIN_PAGE),
        ADMIN_ICON, ADMIN_TOOLTIP, ADMIN_STATUSBAR,
        m_smallButtonDim,
        this, getAppletContext(), true, 0, new Dimension(640, 605) );
      m_topbox.add(m_adminButton);
      if (!isLAFMotif()) {
        m_topbox.add(Box.createHorizontalStrut(2));
      }
    }

    if (isValidIP) {
      m_telnetButton = new URLButton(null, getURL(TELNET_PAGE),
        TELNET_ICON, TELNET_TOOLTIP, TELNET_STATUSBAR,
        m_smallButtonDim,
        this, getAppletContext(), false, 0, null );
      m_topbox.add(m_telnetButton);
    }

    // Trailing 2-pixel gap after the buttons, skipped under Motif as the other gaps are.
    if (!isLAFMotif()) {
      m_topbox.add(Box.createHorizontalStrut(2));
    }
    m_mainbox.add( m_topbox );
    m_bottombox =  Box.createHorizontalBox();

    m_mainbox.add(m_bottombox);

    m_bottombox.add(Box.createHorizontalStrut(6));

    m_titlebox =  Box.createVerticalBox();
    m_databox  =  Box.createVerticalBox();

    m_bottombox.add( m_titlebox );

    m_bottombox.add( m_databox );

    // The method parameters share the field names; these calls pass the fields themselves, so the
    // method fills the boxes already attached to m_bottombox.
    addDataToDisplay(m_titlebox, m_databox, switchType);

    // Create the MessageWrapper and set the data
    // for the various objects that are polled
    MessageWrapper dataLabelsWrapper = new MessageWrapper();

    // Set the order of the objects so they will be refreshed correctly
    dataLabelsWrapper.add(getDataPush());
    // m_version, m_ethermask, m_fcmask and m_polltime are not wrapped, so they are not part of
    // this refresh group.
    dataLabelsWrapper.add(new JLabelAdapter( m_name ));
    dataLabelsWrapper.add(new JLabelAdapter( m_domainid ));
    dataLabelsWrapper.add(new JLabelAdapter( m_etherip ));
    dataLabelsWrapper.add(new JLabelAdapter( m_fcip ));
    dataLabelsWrapper.add(new JLabelAdapter( m_gateway ));
    dataLabelsWrapper.add(new JLabelAdapter( m_worldname ));

    // Added last, so m_mainbox ends up holding the top row, the bottom row, then the wrapper.
    m_mainbox.add(dataLabelsWrapper);
  }

  /**
   * Puts the picture in its own column at the left of m_mainbox; m_containerbox then holds the
   * 4-pixel strut from init, this column, a 1-pixel strut and m_mainbox. With a valid address but
   * no SwitchIcon, the column stays empty.
   */
  protected void addVerticalImageIcon() {
    m_imageBox = Box.createVerticalBox();
    if (!isValidIP) {
      // Minimum, preferred and maximum are all set to switchDim, so the Box cannot stretch or
      // shrink the placeholder.
      label = new JLabel( createIcon() );
      label.setMinimumSize(switchDim);
      label.setPreferredSize(switchDim);
      label.setMaximumSize(switchDim);
      m_imageBox.add( label );
    } else if ( m_image != null ) {
      m_imageBox.add(m_image);
    }

    m_containerbox.add(m_imageBox);
    m_containerbox.add(Box.createHorizontalStrut(1));
    m_containerbox.add(m_mainbox);
  }

  /**
   * Inserts the picture at index 0 so it comes before the buttons. For example, with both buttons
   * outside Motif, the row [admin, 2, telnet, 2, 2] becomes [icon, 4, admin, 2, telnet, 2, 2], the
   * 4-pixel strut going in at index 1.
   */
  protected void addImageIcon() {
    if (!isLAFMotif()) {
      m_topbox.add(Box.createHorizontalStrut(2));
    }

    //Display the icon for the switch
    if (!isValidIP) {
      label = new JLabel( createIcon() );
      label.setMinimumSize( switchDim );
      label.setPreferredSize( switchDim );
      label.setMaximumSize( switchDim );
      m_topbox.add( label, 0 );
    } else if ( m_image != null ) {
      m_topbox.add(m_image, 0);
    }

    if (!isLAFMotif()) {
      m_topbox.add(Box.createHorizontalStrut(4), 1);
    }
  }

  /**
   * Needed by the action buttons and to show applet information
   */
  public String getAppletInfo() { return APPLET_INFO; }

  // end getAppletInfo()

  public void initSecurity() {
    // The code base string is bound as the peer name on every start; the token parameter reaches
    // initAuthen only when it is present and non-empty.
    SecureSANManager.bindPeerName(getCodeBase().toString());

    String token = getParameter("token");
    if (token!=null && token.length() > 0) {
      SecureSANManager.getInstance().initAuthen(token);
    }

    ssLogin = new SecureSANLogin(this);
  }

  /*
   * This method returns an ImageIcon built from the switch icon name.
   */
  private ImageIcon createIcon() {
    String icon = null;
    ImageIcon img = null;

    icon = getIconName();

    if (icon != null) {
      URL imageURL = null;
      try {
        imageURL = new URL(icon);
      }
      catch (MalformedURLException e) {
        try {
          imageURL = new URL(getCodeBase(), icon);
        }
        catch (MalformedURLException mue) {
          mue.printStackTrace(Debug.log);
        }
      }
      img = new ImageIcon(imageURL);
    }

    return img;

  } // end createIcon()

  /**
   * A hook for associating a component to receive the data push.
   */
  protected Component getDataPush() {
    return new False();
  } // end getDataPush()

  /**
   * Returns the page name unchanged, so pages resolve against whatever base the receiving button
   * uses; override to build a different address.
   */
  protected String getURL( String page ) {
    return page;
  }

  /**
   * Fetches licenseCheck.html from the code base once and caches the answer. The flag is set
   * before the attempt, so a failed fetch is not retried and the answer stays false. Only the
   * first Properties block is read, and only the exact value "true" for checkWebLicense counts.
   */
  protected boolean isWebLicensed() {
    if ( m_checkedLicense ) {
      return m_isWebLicensed;
    }
    m_checkedLicense = true;
    try {
      PropertiesParser pp = new PropertiesParser( new URL( getCodeBase(), LICENSECHECK_PAGE ) );
      Iterator i = pp.iterator();
      if ( i.hasNext() ) {
        Properties p = (Properties)i.next();
        String value = p.getProperty( WEBLICENSE_KEY );
        if ( TRUE.equals(value) ) {
          m_isWebLicensed = true;
        }
      }
    }
    catch( Throwable t ) {
      t.printStackTrace(Debug.log);
    }
    return m_isWebLicensed;
  }

  /**
   * Compares the second and third characters of FabricVersion one character at a time: '2' then
   * '3' passes, '2' then '0' fails, and '3' then any character passes. Values shorter than three
   * characters throw IndexOutOfBoundsException, which is logged, and false is returned.
   */
  protected boolean versionPost210() {
    // Get version information
    try {
      String fabricVersion = getParameter( FABRICOS_KEY );
      if (fabricVersion == null) {
        return false;
      }
      char[] major = new char[1];
      char[] minor = new char[1];
      fabricVersion.getChars( 1, 2, major, 0 );
      fabricVersion.getChars( 2, 3, minor, 0 );
      if ( (major[0]=='2' && minor[0]>='1') || (major[0]>'2') ) {
        return true;
      }
      return false;
    }
    catch (IndexOutOfBoundsException ioob) {
      ioob.printStackTrace(Debug.log);
    }
    return false;
  } // end versionPost210()

  /**
   * Picks an icon file by exact switchType code, testing each code in turn. EINSTEIN reuses the
   * COCOON_SR file and MOTHRA uses the CYLON file. The worldname vendor-prefix check is reached
   * only after all earlier codes fail and comes before STEALTH, so a STEALTH switch with a
   * matching worldname gets the vendor picture; it is the small file only for the two small
   * IASIZEMODE values. Unmatched types, such as "10", get the default file.
   */
  protected String getIconName() {

    String fileName;

    if (COCOON_SR.equals(switchType)) {
      fileName = COCOON_SR_ICON_FILE;
    }
    else if (SILKWORM.equals(switchType)) {
      fileName = SILKWORM_ICON_FILE;
    }
    else if (COCOON_JR.equals(switchType)) {
      fileName = COCOON_JR_ICON_FILE;
    }
    else if (ECLIPSE.equals(switchType)) {
      fileName = ECLIPSE_ICON_FILE;
    }
    else if (MIDAS.equals(switchType)) {
      fileName = MIDAS_ICON_FILE;
    }
    else if (EINSTEIN.equals(switchType)) {
      fileName = COCOON_SR_ICON_FILE;
    }
    else if (METEOR.equals(switchType)) {
      fileName = METEOR_ICON_FILE;
    }
    else if (MOTHRA.equals(switchType)) {
      fileName = CYLON_ICON_FILE;
    }
    else if (TERMINATOR.equals(switchType)) {
      fileName = TERMINATOR_ICON_FILE;
    }
    else if (BLAZER.equals(switchType)) {
      fileName = BLAZER_ICON_FILE;
    }
    else if (BLAZER2.equals(switchType)) {
      fileName = BLAZER2_ICON_FILE;
    }
    else if (GLACIER.equals(switchType)) {
      fileName = GLACIER_ICON_FILE;
    }
    else if (ICECUBE.equals(switchType)) {
      fileName = ICECUBE_ICON_FILE;
    }
    else if (DRAGON.equals(switchType)) {
      fileName = DRAGON_ICON_FILE;
    }
    else if (GLACIER2.equals(switchType)) {
      fileName = GLACIER2_ICON_FILE;
    }
    else if (BRADLEY.equals(switchType)) {
      fileName = BRADLEY_ICON_FILE;
    }
    else if (DAZZLER.equals(switchType)) {
      fileName = DAZZLER_ICON_FILE;
    }
    else if (DAZZLERJR.equals(switchType)) {
      fileName = DAZZLERJR_ICON_FILE;
    }
    else if (SPRINT.equals(switchType)) {
      fileName = SPRINT_ICON_FILE;
    }
    else if (SABRE.equals(switchType)) {
      fileName = SABRE_ICON_FILE;
    }
    else if (PULSAR.equals(switchType)) {
      fileName = PULSAR_ICON_FILE;
    }
    else if (PULSAR2.equals(switchType)) {
      fileName = PULSAR2_ICON_FILE;
    }
    else if (VIKING.equals(switchType)) {
      fileName = VIKING_ICON_FILE;
    }
    else if (SUPERHAWK.equals(switchType)) {
      fileName = SUPERHAWK_ICON_FILE;
    }
    else if (Vendor.isVendorForWWN("08:00:88", getParameter(SWITCHWWN_KEY))) {
      // if IASIZEMODE is IASIZEMODE_WINDOWS_SMALL or IASIZEMODE_MOTIF_SMALL, small pic
      // else pic is large.

      String sizeState = getParameter(IASIZEMODE);

      if (sizeState!=null && (sizeState.equals(IASIZEMODE_WINDOWS_SMALL) || sizeState.equals(IASIZEMODE_MOTIF_SMALL))) {
        fileName = MCDATA_SMALL_ICON_FILE;
      } else {
        fileName = MCDATA_LARGE_ICON_FILE;
      }
    }
    else if (STEALTH.equals(switchType)) {
      fileName = STEALTH_ICON_FILE;
    }
    else {
      fileName = DEFAULT_ICON_FILE;
    }

    return fileName;
  }

  /**
   * Add Domain data to dynamic data portion. This method
   * assumes Box layout is used and appends a spacing strut
   * to each box.
   */
  protected void
  addDataToDisplay(
    Box m_titlebox, Box m_databox, String swType
  ) {
    // A worldname with the vendor prefix gets four rows (poll time, name, domain ID, WWN); any
    // other gets ten. Titles and values are added in the same order, so each title lines up with
    // its value by position.
    if (com.obroren.util.Vendor.isVendorForWWN( "08:00:88" , getParameter( SWITCHWWN_KEY ) )) {
      m_titlebox.add(m_polltimeTitle);
      m_titlebox.add(NAME_TITLE);
      m_titlebox.add(DOMAINID_TITLE);
      m_titlebox.add(WORLDNAME_TITLE);

      if ("10".equals(switchType) || "21".equals(switchType) || "22".equals(switchType) || "37".equals(switchType) || "29".equals(switchType) || "51".equals(switchType))
      {
        if ("22".equals(switchType) || "37".equals(switchType)) {
          // In these vertical boxes a horizontal strut adds no height but sets a minimum width: 12
          // pixels for types 22 and 37 and 4 for the other horizontal types, while other types get
          // a 4-pixel vertical gap instead.
          m_titlebox.add( Box.createHorizontalStrut(12) );
        } else {
          m_titlebox.add(Box.createHorizontalStrut(4));
        }
      } else {
        m_titlebox.add(Box.createVerticalStrut(4));
      }

      m_databox.add(m_polltime);
      m_databox.add(m_name);
      m_databox.add(m_domainid);
      m_databox.add(m_worldname);

      if ("10".equals(switchType) || "21".equals(switchType) || "22".equals(switchType) || "37".equals(switchType) || "29".equals(switchType) || "51".equals(switchType)) {
        if ("22".equals(switchType) || "37".equals(switchType)) {
          m_databox.add( Box.createHorizontalStrut(12) );
        } else {
          m_databox.add(Box.createHorizontalStrut(4));
        }
      } else
        m_databox.add(Box.createVerticalStrut(4));
    } else {
      m_titlebox.add(m_polltimeTitle);
      m_titlebox.add(NAME_TITLE);
      m_titlebox.add(VERSION_TITLE);
      m_titlebox.add(DOMAINID_TITLE);
      m_titlebox.add(ETHERIP_TITLE);
      m_titlebox.add(ETHERMASK_TITLE);
      m_titlebox.add(FIBREIP_TITLE);
      m_titlebox.add(FIBREMASK_TITLE);
      m_titlebox.add(GATEWAY_TITLE);
      m_titlebox.add(WORLDNAME_TITLE);

      if ("10".equals(switchType) || "21".equals(switchType) || "22".equals(switchType) || "37".equals(switchType) || "29".equals(switchType) || "51".equals(switchType))
      {
        if ("22".equals(switchType) || "37".equals(switchType)) {
          m_titlebox.add( Box.createHorizontalStrut(12) );
        } else {
          m_titlebox.add(Box.createHorizontalStrut(4));
        }
      } else {
        m_titlebox.add(Box.createVerticalStrut(4));
      }

      m_databox.add(m_polltime);
      m_databox.add(m_name);
      m_databox.add(m_version);
      m_databox.add(m_domainid);
      m_databox.add(m_etherip);
      m_databox.add(m_ethermask);
      m_databox.add(m_fcip);
      m_databox.add(m_fcmask);
      m_databox.add(m_gateway);
      m_databox.add(m_worldname);

      if ("10".equals(switchType) || "21".equals(switchType) || "22".equals(switchType) || "37".equals(switchType) || "29".equals(switchType) || "51".equals(switchType)) {
        if ("22".equals(switchType) || "37".equals(switchType)) {
          m_databox.add( Box.createHorizontalStrut(12) );
        } else {
          m_databox.add(Box.createHorizontalStrut(4));
        }
      } else
        m_databox.add(Box.createVerticalStrut(4));
    }

  } // end addDataToDisplay()

  /**
   * With the vendor prefix, small IASIZEMODE values give 130x31 and anything else 110x110;
   * otherwise Motif gives 140x44 and other look and feels 130x31.
   */
  protected Dimension getSwitchDimension(String swType) {
    if (Vendor.isVendorForWWN( "08:00:88", getParameter(SWITCHWWN_KEY))) {
      String sizeState = getParameter(IASIZEMODE);
      if (sizeState != null && (sizeState.equals(IASIZEMODE_WINDOWS_SMALL) || sizeState.equals(IASIZEMODE_MOTIF_SMALL))) {
        return new Dimension(130, 31);
      }
      return new Dimension(110, 110);
    }

    // general defaults

    if (isLAFMotif()) {
      return new Dimension(140, 44);
    }
    // for windows:
    return new Dimension(130, 31);
  } // end getSwitchDimension(String swType)

  protected SwitchIcon getSwitchIcon(String title, String swType) {
    // Create a SwitchIcon to associate with this Applet.
    Dimension switchDim = getSwitchDimension(swType);

    // The 230 starting value is replaced in every branch: 400 for types 37 and 22, 280 for type 44
    // and 230 otherwise, always with a popup width of 665.
    int maxHeight = 230;

    if ("37".equals(swType) || "22".equals(swType)) {
      maxHeight = 400;
    } else if ("44".equals(swType)) {
      // VIKING
      maxHeight = 280;
    } else {
      maxHeight = 230;
    }

    // The result of versionPost210 is passed as a flag, so the switch view gets the same version
    // test as the admin button.
    final SwitchIcon icon = new SwitchIcon(title, getURL(SWITCHVIEW_PAGE),
      getIconName(), SWITCHVIEW_TOOLTIP, SWITCHSTATUS_TEXT,
      switchDim,
      this, getAppletContext(), versionPost210(), 0, new Dimension(665, maxHeight) );

    return icon;
  } // end getSwitchIcon(String swType)


  protected URLButton m_adminButton = null;
  protected URLButton m_telnetButton = null;
  /**
   * Stays true until init examines switchURL.
   */
  protected boolean isValidIP = true;
  protected Dimension m_smallButtonDim;
  /**
   * Cache pair for isWebLicensed: m_checkedLicense records that the one fetch has happened, and
   * m_isWebLicensed holds its result.
   */
  private boolean m_isWebLicensed = false;
  private boolean m_checkedLicense = false;
  protected boolean m_smallApplet = false;

  /**
   * Holds the most recent placeholder built by either icon method; a later call replaces the
   * reference.
   */
  protected JLabel label = null;

  /**
   * Set in init; getSwitchIcon declares a local with the same name that hides this field.
   */
  private Dimension switchDim;

  /**
   * Instance fields rather than statics, because a Swing component can have only one parent and
   * each applet instance adds these to its own title box.
   */
  protected JLabel NAME_TITLE = new IconAppletFont("Name:");
  protected JLabel VERSION_TITLE = new IconAppletFont("Fabric OS version:");
  protected JLabel DOMAINID_TITLE = new IconAppletFont("Domain ID:");
  protected JLabel ETHERIP_TITLE = new IconAppletFont("Ethernet IP:");
  protected JLabel ETHERMASK_TITLE = new IconAppletFont("Ethernet Mask:");
  protected JLabel FIBREIP_TITLE = new IconAppletFont("FC IP:");
  protected JLabel FIBREMASK_TITLE = new IconAppletFont("FC NM:");
  protected JLabel GATEWAY_TITLE = new IconAppletFont("Gateway IP:");
  protected JLabel WORLDNAME_TITLE = new IconAppletFont("WWN:");

  protected String POLL_SUCCESS_STRING = "polled at:";
  protected String POLL_FAILURE_STRING = "unreachable since:";
  protected String NOTAVAILABLE_STRING = "not available";

  /**
   * Field initialisers run in the order they are written, so POLL_SUCCESS_STRING is already set
   * when this label is built.
   */
  protected JLabel m_polltimeTitle = new IconAppletFont(POLL_SUCCESS_STRING);

  public static String APPLET_INFO = "AbstractFabricApplet. Copyright (c) 1999-2000 by Example Vendor Ltd. All rights reserved.";

  public static final String NODATA_STRING = "****";

  /**
   * Applet parameter names read through getParameter; SWITCHWWN_KEY and WWN_KEY are the same
   * string.
   */
  public static final String SWITCHTYPE_KEY = "switchType";
  public static final String FABRICOS_KEY = "FabricVersion";
  public static final String SWITCHURL_KEY = "switchURL";
  public static final String SWITCHWWN_KEY = "worldname";

  /**
   * switchType codes compared with equals; "10" has no icon branch and "44" also sets the taller
   * switch-view popup.
   */
  public static final String SILKWORM = "1";
  public static final String COCOON_SR = "2";
  public static final String COCOON_JR = "3";
  public static final String ECLIPSE = "4";
  public static final String MIDAS = "5";
  public static final String EINSTEIN = "6";

  public static final String MOTHRA = "7";
  public static final String ULYSSES = "10";
  public static final String TERMINATOR = "12";
  public static final String METEOR = "21";

  public static final String BLAZER = "22";
  public static final String DAZZLER = "26";
  public static final String DAZZLERJR = "27";
  public static final String ICECUBE = "29";
  public static final String PULSAR = "32";
  public static final String PULSAR2 = "58";
  public static final String GLACIER = "33";
  public static final String STEALTH = "34";
  public static final String BLAZER2 = "37";

  public static final String BRADLEY = "43";
  public static final String VIKING = "44";
  public static final String GLACIER2 = "45";
  public static final String DRAGON = "51";
  public static final String SPRINT = "46";
  public static final String SABRE = "55";

  public static final String SUPERHAWK = "61";

  /**
   * Icon file names that createIcon resolves against the code base or that are handed to
   * SwitchIcon.
   */
  private static final String SILKWORM_ICON_FILE = "silkworm26.gif";
  private static final String COCOON_SR_ICON_FILE = "cocoon_sr26.gif";
  private static final String COCOON_JR_ICON_FILE = "cocoon_jr26.gif";
  private static final String ECLIPSE_ICON_FILE = "eclipse26.gif";
  private static final String MIDAS_ICON_FILE = "midas_icon.jpg";
  private static final String DEFAULT_ICON_FILE = "default_icon.jpg";
  private static final String MCDATA_LARGE_ICON_FILE = "icon_md_256.gif";
  private static final String MCDATA_SMALL_ICON_FILE = "icon_md_sm256.gif";
  private static final String CYLON_ICON_FILE = "cylon_icon.gif";
  private static final String TERMINATOR_ICON_FILE = "terminator_icon.gif";
  private static final String METEOR_ICON_FILE = "meteor_icon.gif";
  private static final String PULSAR_ICON_FILE = "pulsar_icon.gif";
  private static final String PULSAR2_ICON_FILE = "pulsar2_icon.gif";
  private static final String DAZZLER_ICON_FILE = "dazzler_icon.gif";
  private static final String DAZZLERJR_ICON_FILE = "dazzlerjr_icon.gif";
  private static final String BLAZER_ICON_FILE = "blazer_icon.gif";
  private static final String GLACIER_ICON_FILE = "glacier_icon.gif";
  private static final String ICECUBE_ICON_FILE = "icecube_icon.gif";
  private static final String STEALTH_ICON_FILE = "stealth_icon.gif";
  private static final String BLAZER2_ICON_FILE = "blazer2_icon.gif";
  private static final String VIKING_ICON_FILE = "viking_icon.gif";
  private static final String SPRINT_ICON_FILE = "sprint_icon.gif";
  private static final String SABRE_ICON_FILE = "sabre_icon.gif";
  private static final String BRADLEY_ICON_FILE = "bradley_icon.gif";
  private static final String GLACIER2_ICON_FILE = "glacier2_icon.gif";
  private static final String DRAGON_ICON_FILE = "dragon_icon.gif";
  private static final String SUPERHAWK_ICON_FILE = "superhawk_icon.gif";
  /**
   * Data keys that become the component names of the value labels in init.
   */
  public static final String NAME_KEY = "switchname";

  public static final String VERSION_KEY = "swFWVersion";
  public static final String DOMAINID_KEY = "domainid";
  public static final String ETHERIP_KEY = "switchetherIP";
  public static final String ETHERMASK_KEY = "switchetherMsk";
  public static final String FIBREIP_KEY = "switchfcIP";
  public static final String FIBREMASK_KEY = "switchfcMsk";
  public static final String GATEWAY_KEY = "switchgwIP";
  public static final String WWN_KEY = "worldname";
  public static final String STATUS_KEY = "SwitchStatus";

  protected static final String SWITCHSTATUS_TEXT = "Click to open a Switch View";
  protected static final String SWITCHVIEW_PAGE = "SwitchManager.html";
  protected static final String SWITCHVIEW_TOOLTIP = "Switch View";
  private static final String ADMIN_PAGE = "admin.html";
  private static final String ADMIN_ICON = "switch_admin26.gif";
  private static final String ADMIN_STATUSBAR = "Click to open an Admin View";
  private static final String ADMIN_TOOLTIP   = "Admin View";
  private static final String TELNET_PAGE = "telnet.html";
  private static final String TELNET_ICON = "switch_telnet26.gif";
  private static final String TELNET_STATUSBAR = "Click to open a Telnet Session";
  private static final String TELNET_TOOLTIP   = "Telnet";

  /**
   * Fetched relative to the code base; WEBLICENSE_KEY must equal TRUE exactly for the admin button
   * to appear.
   */
  public static final String LICENSECHECK_PAGE = "licenseCheck.html";
  public static final String WEBLICENSE_KEY = "checkWebLicense";
  public static final String TRUE = "true";
  public static final String FALSE = "false";

  /**
   * IASIZEMODE is the parameter name; the two SMALL values select the small vendor icon and the
   * 130x31 size.
   */
  protected final String IASIZEMODE = "IASIZEMODE";
  protected final String IASIZEMODE_WINDOWS_SMALL = "WINDOWS_SMALL";
  protected final String IASIZEMODE_MOTIF_SMALL = "MOTIF_SMALL";
  protected final String IASIZEMODE_WINDOWS = "WINDOWS";
}
