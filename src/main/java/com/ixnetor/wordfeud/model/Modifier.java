/*
 * Wraps one board-square bonus as an int identifier. Instances can only be created through the
 * four factory methods, because the constructor is private. Callers read the kind back with
 * getIdentifier.
 */
package com.ixnetor.wordfeud.model;

public class Modifier
{
	/**
	 * Apart from zero, each value is a distinct power of two (1, 2, 4, 8). None of the factories
	 * here produces MODIFIER_NONE.
	 */
	public static final int MODIFIER_NONE = 0;
	public static final int MODIFIER_DOUBLE_LETTER = 1;
	public static final int MODIFIER_TRIPLE_LETTER = 2;
	public static final int MODIFIER_DOUBLE_WORD = 4;
	public static final int MODIFIER_TRIPLE_WORD = 8;

	int mIdentifier;

	private Modifier(int identifier)
	{
		mIdentifier = identifier;
	}

	public static Modifier createDoubleLetterModifier()
	{
		return new Modifier(MODIFIER_DOUBLE_LETTER);
	}

	public static Modifier createTripleLetterModifier()
	{
		return new Modifier(MODIFIER_TRIPLE_LETTER);
	}

	public static Modifier createDoubleWordModifier()
	{
		return new Modifier(MODIFIER_DOUBLE_WORD);
	}

	public static Modifier createTripleWordModifier()
	{
		return new Modifier(MODIFIER_TRIPLE_WORD);
	}

	public int getIdentifier()
	{
		return mIdentifier;
	}
}
