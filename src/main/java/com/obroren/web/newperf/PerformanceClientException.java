package com.obroren.web.newperf;

/**
 * The parent type for all exceptions thrown by the client code of
 * Performance Monitoring. 
 */
public abstract class PerformanceClientException extends Exception
{
	/**
	 * Severity levels in rising order. The constructor stores any byte without checking it.
	 */
	public static final byte INFO = 0;
	public static final byte WARNING = 1;
	public static final byte ERROR = 2;
	
	private byte severity;
	
	/**
	 * Construct a PerformanceClientException from a description string and severity.
	 * @param description the description
	 * @param severity the severity
	 */	
	protected PerformanceClientException(String description, byte severity)
	{
		super(description);
		this.severity = severity;
	}
	
	/**
	 * Get the severity.
	 */
	public byte getSeverity()
	{
		return severity;
	}
}
