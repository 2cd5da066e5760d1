/*
 * Maps login error codes to messages by array index. SecureSANLogin shows ERR_MSGS[err] for codes
 * in range and the entry at index 1 otherwise.
 */
package com.obroren.web.secsan;

/**
 * Login error codes the switch reports, and their messages: ERR_MSGS[code].
 */
public interface SecureSANConstants {

    /**
     * An entry's position is its code, so inserting or removing an entry shifts every later
     * message. Index 0 is also set on the dialog after a successful try, just before it is
     * disposed. Index 1 is the fallback for codes outside 0 to 29, for example 30 or -1.
     */
    String[] ERR_MSGS = {
        /* 0 */ "Login succeeded.",
        /* 1 */ "Login failed. Please try again.",
        /* 2 */ "Invalid user name or password.",
        /* 3 */ "The user account is disabled.",
        /* 4 */ "The switch is busy. Please try again later.",
        /* 5 */ "The session has expired. Please log in again.",
        /* 6 */ "The maximum number of login sessions has been reached.",
        /* 7 */ "The authentication server cannot be reached.",
        /* 8 */ "The user has no role on this switch.",
        /* 9 */ "The user name is missing.",
        /* 10 */ "The password is missing.",
        /* 11 */ "The switch refused the login request.",
        /* 12 */ "Login is not allowed from this host.",
        /* 13 */ "The secure channel to the switch failed.",
        /* 14 */ "The switch is not ready for logins.",
        /* 15 */ "The password has expired. Please change it.",
        /* 16 */ "The account is locked.",
        /* 17 */ "The password must be changed before the first login.",
        /* 18 */ "The new password does not follow the password rules.",
        /* 19 */ "The new password was used before.",
        /* 20 */ "The passwords do not match.",
        /* 21 */ "The password cannot be changed now.",
        /* 22 */ "The user is not allowed to change the password.",
        /* 23 */ "The switch could not store the password.",
        /* 24 */ "The login was cancelled.",
        /* 25 */ "The user is not authorized to use this module.",
        /* 26 */ "The switch reported an internal error.",
        /* 27 */ "The logical fabric does not exist.",
        /* 28 */ "The user has no access to this logical fabric.",
        /* 29 */ "The user has no access to any AD on this switch.",
    };
}
