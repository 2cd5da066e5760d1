package com.obroren.web.zoning;

import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.net.URL;

/**
 * The module that hosts a zoning session. Every zoning request goes through it, and it refuses
 * a reply that does not carry the Web licence.
 */
public interface ZoneAdminViewer
{
    Response checkWebLicenseAndSendRequest(SecureRequest req, URL baseURL) throws WebLicenseMissingException;

    Response checkWebLicenseAndSendRequest(Request req) throws WebLicenseMissingException;

    Response checkWebLicenseAndSendRequest(SecureRequest req) throws WebLicenseMissingException;
}
