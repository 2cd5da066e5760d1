package com.obroren.web.ad;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the Admin Domain module (messages.properties beside this class); its images lie in
 * images/ beside it.
 */
public class ResourceManager
{
	private static final String BUNDLE_NAME = "com.obroren.web.ad.messages";

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private ResourceManager()
	{
	}

	/**
	 * @return the text of the key; the key itself when there is none
	 */
	public static String getString(String key)
	{
		try
		{
			return RESOURCE_BUNDLE.getString(key);
		}
		catch (MissingResourceException e)
		{
			return key;
		}
	}
}
