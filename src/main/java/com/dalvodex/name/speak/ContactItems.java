package com.dalvodex.name.speak;

/**
 * One row of ContactList: a contact's name, its number (read through getNumber) and whether
 * the row is ticked.
 */
public class ContactItems {

	private String name;
	private String number;
	private boolean selected;

	public ContactItems(String name, String number, boolean selected) {
		this.name = name;
		this.number = number;
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
