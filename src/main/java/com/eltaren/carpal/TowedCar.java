/*
 * Holds one result of a towed-vehicle lookup for a licence plate. The constructor normalises the
 * status to "Impounded" or "No records found" and, as a side effect, writes the matching share
 * text into CarTowing.TEXT_STRING. Callers read the fields through getValue with the C_ codes, and
 * nullify resets the object to an empty state.
 */
package com.eltaren.carpal;

import android.content.Context;

class TowedCar
{
	/**
	 * These codes match the cases in getValue; any other code returns null.
	 */
	public static int C_STATUS = 1;
	public static int C_DATE = 2;
	public static int C_ADD = 3;
	public static int C_CONT = 4;
	public static int C_ASOF = 5;
	public static int C_STATE = 6;
	public static int C_PLATE = 7;
	
	private String status;
	private String date;
	private String address;
	private String contact;
	private String asof;
	private String state;
	private String plate;
	
	public Boolean isTowed;
	public Boolean isEmpty;	
	
	/**
	 * isTowed becomes null rather than false, so a cleared result can be told apart from one with
	 * no records; isEmpty is set true.
	 */
	public void nullify()
	{
		isTowed = null;
		status = date = address = contact = asof = state = plate = null;
		isEmpty = true;
	}
	
	TowedCar(Context mActivityCon,String status_in, String date_in, String address_in, String contact_in, String asof_in, String state_in, String plate_in)
	{
		status = status_in;
		date = date_in;
		address = address_in;
		contact = contact_in;
		asof = asof_in;
		state = state_in;
		plate = plate_in;		
		// "yes" or "impounded", in any letter case, counts as towed, and every other value counts
		// as not towed. A null status throws at toLowerCase.
		if (status.toLowerCase().equals("yes") || status.toLowerCase().equals("impounded"))
		{
			isTowed = true;
			status = "Impounded";
			CarTowing.TEXT_STRING = "Licence Plate " +state_in+" "+ plate_in +" found in the City of Chicago Towed & Relocated vehicles database. Download Car Pal: "+mActivityCon.getString(R.string.play_store_url);
		}
		else
		{
			isTowed = false;
			status = "No records found";
			CarTowing.TEXT_STRING = "No records found for Licence Plate " +state_in+" "+ plate_in +" in the City of Chicago Towed & Relocated vehicles database. Download Car Pal: "+mActivityCon.getString(R.string.play_store_url);
		}
		isEmpty = false;
	}
	
	public String getValue(int code)
	{ String retval=null;
		switch(code)
		{
			case 1: retval= status;
			break;
			case 2: retval= date;
			break;
			case 3: retval= address;
			break;
			case 4: retval= contact;
			break;
			case 5: retval= asof;
			break;
			case 6: retval= state;
			break;
			case 7: retval= plate;
			break;
		}
		return retval;
	}
}
