/*
 * Extends Person with game state: score, rack, seat position, whether the player is local, and an
 * avatar timestamp. Its main logic picks the shortest name that still tells this player apart from
 * one or more opponents. That logic uses the social-login name parts only when the username
 * carries the generated prefix, and otherwise returns the username.
 */
package com.ixnetor.wordfeud.model;

import java.util.Collection;

public class Player extends Person
{
	private boolean mIsLocal;
	private int mScore;
	private Rack mRack;
	private int mPosition;
	private long mAvatarUpdated;
	
	public Player(long id, String username, int score, Rack rack, boolean isLocal, long avatarUpdated)
	{
		this(id, username, "", "", "", score, rack, isLocal, avatarUpdated);
	}
	
	public Player(long id, String username, String facebookFirstName, String facebookMiddleName, String facebookLastName, int score, Rack rack, boolean isLocal, long avatarUpdated)
	{
		super(id, username, facebookFirstName, facebookMiddleName, facebookLastName);
		mIsLocal = isLocal;
		mScore = score;
		mRack = rack;
		mAvatarUpdated = avatarUpdated;
	}
	
	public int getScore()
	{
		return mScore;
	}
	
	public void setScore(int score)
	{
		mScore = score;
	}
	
	/**
	 * Adds to the running total and returns the new value.
	 */
	public int addScore(int score)
	{
		mScore += score;
		return mScore;
	}
	
	public Rack getRack()
	{
		return mRack;
	}
	
	public boolean isLocal()
	{
		return mIsLocal;
	}
	
	public void setPosition(int position)
	{
		mPosition = position;
	}
	
	public int getPosition()
	{
		return mPosition;
	}
	
	public long getAvatarUpdated()
	{
		return mAvatarUpdated;
	}
	
	/**
	 * Compares the first names first, then last names, then middle names, and stops at the first
	 * difference. With equal first names and last names "Lee" and "Long",
	 * getDistinguishableNamePart keeps the full "Lee" because the initials match. Against "Moe" it
	 * gives "L". If all three parts match, the username is returned.
	 */
	public String getNameDistinguishableFrom(Player opponent)
	{
		if (hasFacebookGeneratedUsername())
		{
			if (!getFacebookFirstName().equals(opponent.getFacebookFirstName()))
			{
				if (getFacebookFirstName().length() != 0) return getFacebookFirstName();
				else return getUsername();
			}
			else if (!getFacebookLastName().equals(opponent.getFacebookLastName()))
			{
				return getFacebookFirstName() + " " + getDistinguishableNamePart(getFacebookLastName(), opponent.getFacebookLastName());
			}
			else if (!getFacebookMiddleName().equals(opponent.getFacebookMiddleName()))
			{
				String middle = getDistinguishableNamePart(getFacebookMiddleName(), opponent.getFacebookMiddleName());
				// An empty middle part is left out along with its space, and the last name is
				// shortened to its initial.
				return getFacebookFirstName() + " " + (middle.length() == 0 ? "" : middle + " ") + getAbbreviatedName(getFacebookLastName());
			}
		}
		
		return getUsername();
	}
	
	/**
	 * Skips any entry equal to this player, using id equality. A result equal to the username
	 * stops the loop at once. Otherwise the longest of the per-opponent names is kept, and an
	 * empty or self-only collection yields "".
	 */
	public String getNameDistinguishableFrom(Collection<Player> opponents)
	{
		String name = "";
		for (Player opponent : opponents)
		{
			if (opponent.equals(this)) continue;
			String opponentName = getNameDistinguishableFrom(opponent);
			if (opponentName.equals(getUsername()))
			{
				name = opponentName;
				break;
			}
			if (opponentName.length() > name.length())
			{
				name = opponentName;
			}
		}
		return name;
	}
	
	private String getAbbreviatedName(String name)
	{
		if (name.length() == 0) return "";
		if (name.length() == 1) return name;
		return name.substring(0, 1);
	}
	
	/**
	 * Returns the full name when it is one letter long or shares its initial with the other name.
	 * Otherwise it returns just the initial, and an empty other name also gives only the initial.
	 */
	private String getDistinguishableNamePart(String name1, String name2)
	{
		if (name1.length() == 0) return "";
		if (name2.length() == 0) return getAbbreviatedName(name1);
		if (name1.length() == 1 || name1.charAt(0) == name2.charAt(0)) return name1;
		return name1.substring(0, 1);
	}
	
	/**
	 * The username is used if the first name is null or the username lacks the generated prefix.
	 * An empty first name is still returned as is.
	 */
	public String getFacebookFirstNameOrUsername()
	{
		String name = getFacebookFirstName();
		if (name == null || !hasFacebookGeneratedUsername()) name = getUsername();
		return name;
	}
}
