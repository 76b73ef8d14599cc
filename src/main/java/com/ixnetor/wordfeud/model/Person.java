/*
 * Holds a user's id, username and three social-login name parts. It builds a display name from the
 * name parts when the username carries the "_fb_" prefix. Equality and hashing use only the id, so
 * two instances with the same id are equal even if their names differ.
 */
package com.ixnetor.wordfeud.model;

public class Person
{
	private long mId = 0;
	private String mUsername = "";
	private String mFacebookFirstName = "";
	private String mFacebookMiddleName = "";
	private String mFacebookLastName = "";
	
	public Person(long id, String username, String facebookFirstName, String facebookMiddleName, String facebookLastName)
	{
		mId = id;
		mUsername = username;
		mFacebookFirstName = facebookFirstName;
		mFacebookMiddleName = facebookMiddleName;
		mFacebookLastName = facebookLastName;
	}
	
	public long getId()
	{
		return mId;
	}
	
	public String getUsername()
	{
		return mUsername;
	}
	
	public String getFacebookFirstName()
	{
		return mFacebookFirstName;
	}
	
	public String getFacebookMiddleName()
	{
		return mFacebookMiddleName;
	}
	
	public String getFacebookLastName()
	{
		return mFacebookLastName;
	}
	
	protected boolean hasFacebookGeneratedUsername()
	{
		return isFacebookGeneratedUsername(getUsername());
	}
	
	public static boolean isFacebookGeneratedUsername(String username)
	{
		return username.startsWith("_fb_");
	}
	
	/**
	 * Falls back to the username unless the username has the prefix and a first name is set. Empty
	 * parts are then dropped: a first name with no last name gives just the first name, and an
	 * empty middle name gives "first last".
	 */
	public String getPresentationName()
	{
		if (!hasFacebookGeneratedUsername() || getFacebookFirstName().length() == 0)
		{
			return getUsername();
		}
		
		if (getFacebookLastName().length() == 0)
		{
			return getFacebookFirstName();
		}
		
		if (getFacebookMiddleName().length() == 0)
		{
			return getFacebookFirstName() + " " + getFacebookLastName();
		}
		
		return getFacebookFirstName() + " " + getFacebookMiddleName() + " " + getFacebookLastName();
	}
	
	public void setFacebookFirstName(String facebookFirstName)
	{
		mFacebookFirstName = facebookFirstName;
	}
	
	public void setFacebookMiddleName(String facebookMiddleName)
	{
		mFacebookMiddleName = facebookMiddleName;
	}
	
	public void setFacebookLastName(String facebookLastName)
	{
		mFacebookLastName = facebookLastName;
	}
	
	@Override
	public boolean equals(Object o)
	{
		return (o instanceof Person) && this.getId() == ((Person)o).getId();
	}
	
	@Override
	public int hashCode()
	{
		// Casting the long id to int keeps only its low 32 bits, so ids that differ only in higher
		// bits share a hash. equals still tells them apart.
		return (int)getId();
	}
}
