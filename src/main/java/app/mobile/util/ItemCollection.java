/*
 * Ordered list of key/label items that all carry the source string given at construction; clone
 * returns a new list that holds the same Item objects.
 */
package app.mobile.util;

import java.util.ArrayList;
import java.util.List;

public class ItemCollection implements Cloneable {
		public static ItemCollection EMPTY = new ItemCollection("EMPTY_COLLECTION");

		List<Item> items = new ArrayList<Item>();
		String source = "";
		
		public ItemCollection(){}
		
		public ItemCollection(String source){this.source = source;}
		public void add(String key, String label) { items.add(new Item(key, label, source)); }
		public void clear() { items.clear(); }
		public List<Item> getItems() { return items; }

		@Override
		public ItemCollection clone() {
			// The copy is shallow: changing an Item's fields shows in both collections, but adds
			// and clears on one do not affect the other.
			ItemCollection collection = new ItemCollection(source);
			collection.items.addAll(items);
			return collection;
		}

		public static class Item {
			public String label;
			public String key;
			public String source;
			/**
			 * The constructor is private, so items are only created through add, which stamps them
			 * with the owning collection's source.
			 */
			private Item(String key, String label, String source) { this.key = key; this.label = label; this.source = source; }
			@Override
			public String toString() {return label;}
		}
}
