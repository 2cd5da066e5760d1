package com.obroren.web.newperf;

/**
 * Performance Monitoring exception with ERROR severity.
 */
public class PerformanceException extends PerformanceClientException
{
	/**
	 * Construct a PerformanceException from a description.
	 * @param description the description
	 */
	public PerformanceException(String description)
	{
		// Always uses ERROR severity.
		super(description, ERROR);
	}
}
