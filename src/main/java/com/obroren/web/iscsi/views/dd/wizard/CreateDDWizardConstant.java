package com.obroren.web.iscsi.views.dd.wizard;

/**
 * The constants of the discovery domain wizard (CreateDDWizardDlg implements it); it names none
 * yet.
 */
public interface CreateDDWizardConstant {
}
