/*
 * Maps the integer switch type codes to one shared SwType object per code and back to a printable
 * name. The constructor is private, so the public constants are the only instances and can be
 * compared with ==. getInstance turns a code into its shared object, falling back to UNKNOWN, and
 * toString turns the stored code back into the constant's name. Both methods hold the same list of
 * codes, so a new code has to be added to the int constants, the objects and both switch
 * statements.
 */
package com.obroren.web.common.hc;

public class SwType
{
	/**
	 * Set once at construction and always one of the SWTYPE_ codes below.
	 */
	private final int type;
	private SwType(int type)
	{
		this.type = type;
	}
	public int getType()
	{
		return type;
	}

	/**
	 * Code for an unrecognised type; getInstance never matches it directly and reaches it only
	 * through its default branch.
	 */
	public static final int SWTYPE_UNKNOWN		= -1;

	/**
	 * The codes are not contiguous: 19, 20, 23 to 25 and 30 to 37 have no constant and resolve to
	 * UNKNOWN.
	 */
	public static final int SWTYPE_SILKWORM_EXPRESS	= 0;
	public static final int SWTYPE_SILKWORM		= 1;
	public static final int SWTYPE_COCOON_SR	= 2;
	public static final int SWTYPE_COCOON_JR	= 3;
	public static final int SWTYPE_ECLIPSE		= 4;
	public static final int SWTYPE_MIDAS		= 5;
	public static final int SWTYPE_EINSTEIN		= 6;
	public static final int SWTYPE_SPIDER		= 7;
	public static final int SWTYPE_REDHEAD		= 8;
	public static final int SWTYPE_CYLON		= 9;
	public static final int SWTYPE_ULYSSES		= 10;
	public static final int SWTYPE_WARP		= 11;
	public static final int SWTYPE_TERMINATOR	= 12;
	public static final int SWTYPE_SPARROW		= 13;
	public static final int SWTYPE_NIGHTHAWK	= 14;
	public static final int SWTYPE_SPIDERII		= 15;
	public static final int SWTYPE_MOJO		= 16;
	public static final int SWTYPE_CENTURION	= 17;
	public static final int SWTYPE_BLADERUNNER	= 18;
	public static final int SWTYPE_METEOR		= 21;
	public static final int SWTYPE_BLAZER		= 22;
	public static final int SWTYPE_DAZZLER		= 26;
	public static final int SWTYPE_DAZZLERJR	= 27;
	public static final int SWTYPE_HAMPTON		= 28;
	public static final int SWTYPE_ICETRAY		= 29;
	public static final int SWTYPE_MARS		= 38;

	/**
	 * These objects are built during class initialisation from compile-time int constants, so
	 * their order relative to the codes does not matter.
	 */
	public static final SwType UNKNOWN		= new SwType(SWTYPE_UNKNOWN);

	public static final SwType SILKWORM_EXPRESS	= new SwType(SWTYPE_SILKWORM_EXPRESS);
	public static final SwType SILKWORM		= new SwType(SWTYPE_SILKWORM);
	public static final SwType COCOON_SR		= new SwType(SWTYPE_COCOON_SR);
	public static final SwType COCOON_JR		= new SwType(SWTYPE_COCOON_JR);
	public static final SwType ECLIPSE		= new SwType(SWTYPE_ECLIPSE);
	public static final SwType MIDAS		= new SwType(SWTYPE_MIDAS);
	public static final SwType EINSTEIN		= new SwType(SWTYPE_EINSTEIN);
	public static final SwType SPIDER		= new SwType(SWTYPE_SPIDER);
	public static final SwType REDHEAD		= new SwType(SWTYPE_REDHEAD);
	public static final SwType CYLON		= new SwType(SWTYPE_CYLON);
	public static final SwType ULYSSES		= new SwType(SWTYPE_ULYSSES);
	public static final SwType WARP			= new SwType(SWTYPE_WARP);
	public static final SwType TERMINATOR		= new SwType(SWTYPE_TERMINATOR);
	public static final SwType SPARROW		= new SwType(SWTYPE_SPARROW);
	public static final SwType NIGHTHAWK		= new SwType(SWTYPE_NIGHTHAWK);
	public static final SwType SPIDERII		= new SwType(SWTYPE_SPIDERII);
	public static final SwType MOJO			= new SwType(SWTYPE_MOJO);
	public static final SwType CENTURION		= new SwType(SWTYPE_CENTURION);
	public static final SwType BLADERUNNER		= new SwType(SWTYPE_BLADERUNNER);
	public static final SwType METEOR		= new SwType(SWTYPE_METEOR);
	public static final SwType MARS			= new SwType(SWTYPE_MARS);

	/**
	 * Declared apart from the list above, but they are shared instances all the same and
	 * getInstance returns them.
	 */
	public static final SwType BLAZER		= new SwType(SWTYPE_BLAZER);
	public static final SwType DAZZLER		= new SwType(SWTYPE_DAZZLER);
        public static final SwType DAZZLERJR            = new SwType(SWTYPE_DAZZLERJR);
	public static final SwType HAMPTON		= new SwType(SWTYPE_HAMPTON);
        public static final SwType ICETRAY              = new SwType(SWTYPE_ICETRAY);

	/**
	 * Never creates a new object; it only picks one of the shared constants. For example, 38
	 * returns MARS, and 19 returns UNKNOWN.
	 */
	public static SwType getInstance(int type)
	{
		SwType t;
		switch (type) 
                {
		case SWTYPE_SILKWORM_EXPRESS:
			t = SILKWORM_EXPRESS;
			break;
		case SWTYPE_SILKWORM:
			t = SILKWORM;
			break;
		case SWTYPE_COCOON_SR:
			t = COCOON_SR;
			break;
		case SWTYPE_COCOON_JR:
			t = COCOON_JR;
			break;
		case SWTYPE_ECLIPSE:
			t = ECLIPSE;
			break;
		case SWTYPE_MIDAS:
			t = MIDAS;
			break;
		case SWTYPE_EINSTEIN:
			t = EINSTEIN;
			break;
		case SWTYPE_SPIDER:
			t = SPIDER;
			break;
		case SWTYPE_REDHEAD:
			t = REDHEAD;
			break;
		case SWTYPE_CYLON:
			t = CYLON;
			break;
		case SWTYPE_ULYSSES:
			t = ULYSSES;
			break;
		case SWTYPE_WARP:
			t = WARP;
			break;
		case SWTYPE_TERMINATOR:
			t = TERMINATOR;
			break;
		case SWTYPE_SPARROW:
			t = SPARROW;
			break;
		case SWTYPE_NIGHTHAWK:
			t = NIGHTHAWK;
			break;
		case SWTYPE_SPIDERII:
			t = SPIDERII;
			break;
		case SWTYPE_MOJO:
			t = MOJO;
			break;
		case SWTYPE_CENTURION:
			t = CENTURION;
			break;
		case SWTYPE_BLADERUNNER:
			t = BLADERUNNER;
			break;
		case SWTYPE_METEOR:
			t = METEOR;
			break;
		case SWTYPE_BLAZER:
			t = BLAZER;
			break;
		case SWTYPE_DAZZLER:
			t = DAZZLER;
                        break;
                case SWTYPE_DAZZLERJR:
                        t = DAZZLERJR;
			break;
		case SWTYPE_HAMPTON:
			t = HAMPTON;
                        break;
                case SWTYPE_ICETRAY:
                        t = ICETRAY;
			break;
		case SWTYPE_MARS:
			t = MARS;
			break;
		// Unmatched codes, including -1 itself, print a line to standard error and return UNKNOWN,
		// so callers always get a non-null result.
		default:	
			System.err.println("UNKNOWN type: " + type);
			t = UNKNOWN;
		}
		return t;
	}
	/**
	 * The names match the constant names exactly. For example, an object holding 21 prints METEOR.
	 */
	public String toString() {
		String str;
		switch (type) 
                {
		case SWTYPE_SILKWORM_EXPRESS:
			str = "SILKWORM_EXPRESS";
			break;
		case SWTYPE_SILKWORM:
			str = "SILKWORM";
			break;
		case SWTYPE_COCOON_SR:
			str = "COCOON_SR";
			break;
		case SWTYPE_COCOON_JR:
			str = "COCOON_JR";
			break;
		case SWTYPE_ECLIPSE:
			str = "ECLIPSE";
			break;
		case SWTYPE_MIDAS:                         
			str = "MIDAS";
			break;
		case SWTYPE_EINSTEIN:
			str = "EINSTEIN";
			break;
		case SWTYPE_SPIDER:                         
			str = "SPIDER";
			break;
		case SWTYPE_REDHEAD:
			str = "REDHEAD";
			break;
		case SWTYPE_CYLON:
			str = "CYLON";
			break;
		case SWTYPE_ULYSSES:
			str = "ULYSSES";
			break;
		case SWTYPE_WARP:
			str = "WARP";
			break;
		case SWTYPE_TERMINATOR:
			str = "TERMINATOR";
			break;
		case SWTYPE_SPARROW:
			str = "SPARROW";
			break;
		case SWTYPE_NIGHTHAWK:
			str = "NIGHTHAWK";
			break;
		case SWTYPE_SPIDERII:
			str = "SPIDERII";
			break;
		case SWTYPE_MOJO:
			str = "MOJO";
			break;
		case SWTYPE_CENTURION:
			str = "CENTURION";
			break;
		case SWTYPE_BLADERUNNER:
			str = "BLADERUNNER";
			break;
		case SWTYPE_METEOR:
			str = "METEOR";
			break;
		case SWTYPE_BLAZER:
			str = "BLAZER";
			break;
		case SWTYPE_DAZZLER:
			str = "DAZZLER";
                        break;
                case SWTYPE_DAZZLERJR:
                        str = "DAZZLERJR";
			break;
		case SWTYPE_HAMPTON:
			str = "HAMPTON";
                        break;
                case SWTYPE_ICETRAY:
                        str = "ICETRAY";
			break;
		case SWTYPE_MARS:
			str = "MARS";
			break;
		// Only UNKNOWN reaches this branch, because every other instance holds a listed code.
		default:	
			str = "UNKNOWN";
		}
		return str;
	}
}
