package com.obroren.web.zoning;

import com.obroren.common.ui.panel.BPanel;

import java.awt.GridBagConstraints;

/**
 * Constants of the Name Server and Zone Admin modules.
 */
public interface ZoneConstants
{
    /**
     * The keys of a name server entry in nsinfo.htm?format=1, in the order of the entry arrays:
     * 0 domain, 1 node WWN, 2 port WWN, 3 device name, 4 port number, 5 port ID, 9 fabric port
     * WWN, 13 WWN company ID, 14 device type, 17 port symbolic name, 18 port index.
     */
    String[] NS_INFO_KEYS = {
        "deviceport.domain", "node.wwn", "deviceport.portwwn", "node.symbolicname",
        "deviceport.userport", "deviceport.portid", "deviceport.porttype", "deviceport.cos",
        "deviceport.fc4types", "fabricport.wwn", "deviceport.hardaddress", "deviceport.ipaddress",
        "node.ipaddress", "deviceport.companyid", "deviceport.devicetype",
        "node.physicalVsVirtual", "node.inqname", "deviceport.symbolicname",
        "deviceport.portindex" };

    /** Each column of the name server table with the entry key it shows. */
    String[][] NS_COLUMN_NAME_KEY_MAP = {
        { "Domain", NS_INFO_KEYS[0] }, { "Port #", NS_INFO_KEYS[4] },
        { "Port ID", NS_INFO_KEYS[5] }, { "Port Type", NS_INFO_KEYS[6] },
        { "Port Index", NS_INFO_KEYS[18] }, { "Fabric Port Name", "Fabric Port Name" },
        { "Device Port WWN", NS_INFO_KEYS[2] }, { "Device Node WWN", NS_INFO_KEYS[1] },
        { "Device Name", NS_INFO_KEYS[3] }, { "Device Type", NS_INFO_KEYS[14] },
        { "WWN Company ID", NS_INFO_KEYS[13] }, { "FC4 Type", NS_INFO_KEYS[8] },
        { "Member Of Zones", "Member Of Zones" }, { "Member Of Aliases", "Member Of Aliases" },
        { "Fabric Port WWN", NS_INFO_KEYS[9] }, { "Class of Service", NS_INFO_KEYS[7] },
        { "Port Symbolic Name", NS_INFO_KEYS[17] }, { "Hard Address", NS_INFO_KEYS[10] },
        { "Port IP Address", NS_INFO_KEYS[11] }, { "Node IP Address", NS_INFO_KEYS[12] },
        { "Physical / Virtual", NS_INFO_KEYS[15] }, { "SCSI Inquiry", NS_INFO_KEYS[16] } };

    String[] NS_COLUMN_NAMES = {
        "Domain", "Port #", "Port ID", "Port Type", "Port Index", "Fabric Port Name",
        "Device Port WWN", "Device Node WWN", "Device Name", "Device Type", "WWN Company ID",
        "FC4 Type", "Member Of Zones", "Member Of Aliases", "Fabric Port WWN", "Class of Service",
        "Port Symbolic Name", "Hard Address", "Port IP Address", "Node IP Address",
        "Physical / Virtual", "SCSI Inquiry" };

    /** Columns of the detail view, left and right; the right one starts with Domain and Port #. */
    int[] DETAIL_VIEW_LEFT_COL_INDEX = { 6, 7, 8, 16, 9, 10, 11, 15, 20, 21 };

    int[] DETAIL_VIEW_RIGHT_COL_INDEX = { 0, 1, 2, 3, 4, 5, 14, 17, 18, 19 };

    /**
     * Properties of the polling intervals in milliseconds: 0 zone database, 1 zone transaction,
     * 2 name server refresh.
     */
    String[] POLLING_PROPERTIES = {
        "zoneadmin.zoneDbPollingInterval", "zoneadmin.transactionPollingInterval",
        "nameserver.refreshInterval" };

    GridBagConstraints LABEL_CONSTRAINTS = BPanel.LABEL_CONSTRAINTS;

    GridBagConstraints FIELD_CONSTRAINTS = BPanel.TEXT_FILED_CONSTRAINTS;

    GridBagConstraints H_FILLER_CONSTRAINTS = BPanel.H_FILLER_CONSTRAINTS;
}
