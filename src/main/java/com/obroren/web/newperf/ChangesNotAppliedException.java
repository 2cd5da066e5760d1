package com.obroren.web.newperf;

/**
 * Thrown when a panel holds changes that were not saved to the switch.
 */
public class ChangesNotAppliedException extends PerformanceClientException
{
	public ChangesNotAppliedException()
	{
		super("Changes have not been applied.", WARNING);
	}
}
