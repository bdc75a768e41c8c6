package com.dalretec.gbd.utils;

/**
 * A list over a fixed array: add appends, removeAt closes the gap by shifting later items down.
 */
public class IndexedList {
	public int size;
	private Object[] items;

	public IndexedList (int capacity) {
		items = new Object[capacity];
	}

	public void add (Object item) {
		items[size++] = item;
	}

	public Object get (int index) {
		return items[index];
	}

	public void removeAt (int index) {
		System.arraycopy(items, index + 1, items, index, size - index - 1);
		items[--size] = null;
	}
}
