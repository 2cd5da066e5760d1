/*
 * Maps position codes 0 to 3 to four shared SwitchPos objects. The private constructor keeps pos
 * within that range.
 */
package com.obroren.web.common.hc;

public class SwitchPos
{
	private final int pos;
	private SwitchPos(int pos)
	{
		this.pos = pos;
	}
	public int getPos()
	{
		return pos;
	}

	public static final int SWITCHPOS_LEFT		= 0;
	public static final int SWITCHPOS_RIGHT		= 1;
	public static final int SWITCHPOS_FULL		= 2;
	public static final int SWITCHPOS_NONE		= 3;        // Pizza Box

	public static final SwitchPos LEFT	= new SwitchPos(SWITCHPOS_LEFT);
	public static final SwitchPos RIGHT	= new SwitchPos(SWITCHPOS_RIGHT);
	public static final SwitchPos FULL	= new SwitchPos(SWITCHPOS_FULL);
	public static final SwitchPos NONE	= new SwitchPos(SWITCHPOS_NONE);

	/**
	 * Any code other than 0, 1 or 2, including negative ones, returns NONE.
	 */
	public static SwitchPos getInstance(int pos)
	{
		switch (pos)
                {
		case SWITCHPOS_LEFT:
			return LEFT;
		case SWITCHPOS_RIGHT:
			return RIGHT;
		case SWITCHPOS_FULL:
			return FULL;
		default:
			return NONE;
		}
	}

    /**
     * Indexed by pos, so the order must stay Left, Right, Full, Pizza to match codes 0 to 3.
     */
    private static String[] names = new String[] {
        "Left",
        "Right",
        "Full",
        "Pizza",
    };

    public String toString() {
        return names[pos];
    }
}
