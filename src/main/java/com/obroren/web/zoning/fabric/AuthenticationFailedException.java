package com.obroren.web.zoning.fabric;

import com.obroren.web.common.SwitchException;

/**
 * The switch refused the user's credentials for a zoning request.
 */
public class AuthenticationFailedException extends SwitchException
{
    public AuthenticationFailedException(String message)
    {
        super(message);
    }
}
