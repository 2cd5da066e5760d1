package com.obroren.web.iscsi.views.common;

import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.ISCSITCPConnection;
import com.obroren.dm.ip.iscsi.Session;
import com.obroren.dm.ip.iscsi.SessionContainer;
import com.obroren.dm.ip.iscsi.SessionFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * UI Table Model for displaying information about Sessions connected to virtual Target or iSCSI
 * Initiator.
 */
public class SessionsTableModel extends AbstractTableModel {
    private final int INI_SESSION_ID_COLUMN = 0;
    private final int VT_SESSION_ID_COLUMN = 1;
    private final int INITIATOR_NAME_COLUMN = 2;
    private final int AUTH_USER_COLUMN = 3;
    private final int TARGET_NAME_COLUMN = 4;
    private final int CONNECTION_COLUMN = 5;
    /**
     * Only columns 0 to 5 are reported. getValueAt answers any other column, including 6, with the
     * row's Session, which SessionsTab reads through getColumnCount().
     */
    private int numCol = 6;

    private SessionContainer sessionContainer;
    private Vector sessions = new Vector();
    private ISCSIInitiator initiator;
    private VirtualTarget vt;
    private ISCSIPort port;
    private IscsiAdminApplet parentApplet;

    /**
     * Constructor
     */
    public SessionsTableModel(Object model) {
        parentApplet = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
        sessionContainer = SessionFactory.getInstance().getSessionContainer(false);
        IscsiMainPanel.scanErrorsInDataModel(sessionContainer);
        try {
            if (sessionContainer != null) {
                loadTableModel(model);
            }
        } catch (Exception ex) {
            parentApplet.getMainPanel().handleError(ex);
        }
    }

    /**
     * Sets the new session container to use.
     * @param container the new session container.
     */
    public void setSessionContainer(SessionContainer container) {
        this.sessionContainer = container;
    }

    /**
     * Sets the Object to be used with table model. The object could be iSCSI Initiator
     * or Virtual Target or iSCSI Port.
     * @param model the model object.
     */
    public void setModel(Object model) {
        // Cleared up front, so a null container or an unrecognised model leaves the table empty
        // instead of showing the previous owner's rows.
        sessions.clear();
        try {
            if (sessionContainer != null) {
                loadTableModel(model);
            }
        } catch (Exception ex) {
            parentApplet.getMainPanel().handleError(ex);
        }
    }

	private void loadTableModel(Object model) throws Exception{
        Collection tempSessions = null;
        if (model instanceof ISCSIInitiator) {
            this.initiator = (ISCSIInitiator) model;
            tempSessions = sessionContainer.getSessions(initiator);
            // A null result from getSessions keeps whatever sessions already holds. Through
            // setModel that list is already empty.
            if (tempSessions != null) {
                Iterator it = tempSessions.iterator();
                sessions.clear();
                while (it.hasNext()) {
                    sessions.add((Session) it.next());
                }
            }
        } else if (model instanceof VirtualTarget) {
            this.vt = (VirtualTarget) model;
            tempSessions = sessionContainer.getSessions(vt);
            if (tempSessions != null) {
                Iterator it = tempSessions.iterator();
                sessions.clear();
                while (it.hasNext()) {
                    sessions.add((Session) it.next());
                }
            }
        } else if (model instanceof ISCSIPort) {
            this.port = (ISCSIPort) model;
            tempSessions = sessionContainer.getSessions(port);
            if (tempSessions != null) {
                Iterator it = tempSessions.iterator();
                sessions.clear();
                while (it.hasNext()) {
                    sessions.add((Session) it.next());
                }
            }
        }
    }

    /**
     * Returns number of columns in the table.
     * @return int total number of columns.
     */
    public int getColumnCount() {
        return numCol;
    }

    /**
     * Returns number of rows in the table.
     * @return int total number of rows.
     */
    public int getRowCount() {
        return sessions.size();
    }

    /**
     * Returns the value at the specified row/column. Any column past the last one
     * returns the Session of the row.
     * @param row row number
     * @param column column number
     * @return Object value.
     */
    public Object getValueAt(int row, int column) {
        Object retVal = null;
        // A row out of range throws here, outside the try, so the error is not routed to
        // handleError.
        Session session = (Session) sessions.get(row);
        try {
            switch (column) {
                case INI_SESSION_ID_COLUMN:
                    // Lower-case hex without leading zeros, for example 255 becomes "0xff". A
                    // negative ID prints all 16 hex digits.
                    retVal = "0x" + Long.toHexString(session.getInitiatorSessionID());
                    break;
                case VT_SESSION_ID_COLUMN:
                    // Boxed as a Long rather than text, so this column holds numbers rather than
                    // strings.
                    retVal = new Long(session.getTargetSessionID());
                    break;
                case INITIATOR_NAME_COLUMN:
                    retVal = session.getInitiatorName();
                    break;
                case AUTH_USER_COLUMN:
                    retVal = session.getAuthUser();
                    break;
                case TARGET_NAME_COLUMN:
                    retVal = session.getTargetName();
                    break;
                case CONNECTION_COLUMN:
                    retVal = new Integer(session.getConnectionsNum());
                    break;
                default: // Returns the session this row represents
                    retVal = session;
                    break;
            }
        } catch (Exception ex) {
            // A failing getter is reported and that cell shows null.
            parentApplet.getMainPanel().handleError(ex);
        }
        return retVal;
    }

    /**
     * Gives each distinct slot and port once, joined by ", ". For example, two connections on slot
     * 2 port 3 and one on port 5 give "2/ge3, 2/ge5". The HashMap sets no order, and no
     * connections give "".
     */
    private String getPortNames(Session session) {
        String retVal = "";
        ISCSITCPConnection conn;
        String portVal;
        HashMap portNum = new HashMap();
        Collection tcpConn = session.getIscsiTCPConnections(false);
        if (tcpConn != null) {
            Iterator it = tcpConn.iterator();
            while (it.hasNext()) {
                conn = (ISCSITCPConnection) it.next();
                portVal = conn.getSlotNum() + "/ge" + conn.getSwitchPortNum();
                portNum.put(portVal, portVal);
            }
            int m = 0;
            for (Iterator it1 = portNum.values().iterator(); it1.hasNext(); m++) {
                if (m != 0) {
                    retVal = retVal + ", ";
                }
                retVal = retVal + it1.next().toString();
            }
        }
        return retVal;
    }

    /**
     * Returns column name.
     * @param col column number
     * @return String column name.
     */
    public String getColumnName(int col) {
        switch (col) {
            case INI_SESSION_ID_COLUMN:
                return "Initiator Session ID";
            case VT_SESSION_ID_COLUMN:
                return "Target Session ID";
            case INITIATOR_NAME_COLUMN:
                return "iSCSI Initiator";
            case AUTH_USER_COLUMN:
                return "CHAP User";
            case TARGET_NAME_COLUMN:
                return "Virtual Target";
            case CONNECTION_COLUMN:
                return "# of TCP Connections";
        }
        // Any other column, including the Session column, has an empty name.
        return "";
    }

    /**
     * Determines whether a table cell is editable.
     * @param row row number
     * @param col column number
     * @return boolean. Returns false always since no cells are editable in this table.
     */
    public boolean isCellEditable(int row, int col) {
        return false;
    }
}
