/*
 * A Morphia entity stored in "players" for MongoTest, keyed by id. The partial update there skips
 * title when it is null, reads online through isOnline and never touches the static MAX_LEVEL.
 */
package com.fendevio.mongo;

import org.mongodb.morphia.annotations.Entity;
import org.mongodb.morphia.annotations.Id;
import org.mongodb.morphia.annotations.IndexOptions;
import org.mongodb.morphia.annotations.Indexed;

@Entity("players")
public class Player {
	@Id
	private String id;
	/**
	 * The unique name index is what makes MongoTest's duplicate-name write fail.
	 */
	@Indexed(options = @IndexOptions(unique = true))
	private String name;
	private int level;
	private String title;
	private boolean online;
	public static final int MAX_LEVEL = 100;

	public Player() {
	}

	public Player(String id, String name, int level, String title) {
		this.id = id;
		this.name = name;
		this.level = level;
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public int getLevel() {
		return level;
	}

	public String getTitle() {
		return title;
	}

	public boolean isOnline() {
		return online;
	}
}
