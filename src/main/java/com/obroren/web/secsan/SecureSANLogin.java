package com.obroren.web.secsan;

import java.awt.Component;
import java.io.IOException;

/**
 * Logs the user in to the bound switch through the login dialog: at most three tries.
 */
public class SecureSANLogin implements SecureSANConstants {

    private Component owner;

    public SecureSANLogin(Component owner) {
        this.owner = owner;
    }

    /**
     * @return true when a session is open, at once if one was open already
     */
    public boolean login() throws IOException, SecureSANException {
        SecureSANManager smgr = SecureSANManager.getInstance();
        LoginDialog dialog = null;
        try {
            for (int i = 0; i < 3 && !smgr.isAuthenticated(); i++) {
                if (dialog == null) {
                    dialog = new LoginDialog(AwtUtil.getParentFrame(owner), smgr.getResource(),
                            smgr.isSecurityEnabled(), false, false, false);
                }
                ModalFrameUtil.showAsModal(dialog, AwtUtil.getParentFrame(owner));
                if (!dialog.canProceedWithAuthentication()) {
                    return false;
                }
                smgr.verifyAuthen(new String[] {dialog.getUsername(), dialog.getPassword()});
                int err = smgr.getErrorCode();
                dialog.setErrorMessage(err >= 0 && err < ERR_MSGS.length ? ERR_MSGS[err] : ERR_MSGS[1]);
                dialog.clearPassword();
            }
        } finally {
            if (dialog != null) {
                dialog.dispose();
            }
        }
        return smgr.isAuthenticated();
    }
}
