/*
 * A Metal theme named HaAdmin that changes only fonts. It gives bold 11-point Dialog to control
 * text and window titles, and plain 9-point to menu text and subtext. System and user text get
 * plain 11-point.
 */
package com.obroren.web.haadmin;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/** 
 * The HaAdminTheme class.
 * 
 */
public class HaAdminTheme extends DefaultMetalTheme {
   public String getName() { return "HaAdmin"; }

   // Font size helper variables
   private final FontUIResource dialogBold12 = new FontUIResource("Dialog", Font.BOLD, 11);
   /**
    * Despite the field names, the sizes are 9 and 11 points.
    */
   private final FontUIResource dialogPlain10 = new FontUIResource("Dialog", Font.PLAIN, 9);
   private final FontUIResource dialogPlain12 = new FontUIResource("Dialog", Font.PLAIN, 11);

   /**
    * Each getter returns the same shared FontUIResource on every call.
    */
   public FontUIResource getControlTextFont() { return dialogBold12; }
   public FontUIResource getMenuTextFont()    { return dialogPlain10; }
   public FontUIResource getSubTextFont()     { return dialogPlain10; }
   public FontUIResource getSystemTextFont()  { return dialogPlain12; }
   // User-entered text font
   public FontUIResource getUserTextFont()    { return dialogPlain12; }
   // Window title font
   public FontUIResource getWindowTitleFont() { return dialogBold12; }
}
