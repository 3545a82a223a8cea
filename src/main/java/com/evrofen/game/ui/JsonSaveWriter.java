package com.evrofen.game.ui;

import com.badlogic.gdx.utils.JsonWriter;

import java.io.IOException;
import java.io.Writer;

/**
 * JsonWriter under the names the save code uses. Values written with set are quoted as needed (a
 * DateRecord by its text form); writeValue takes text that is already JSON.
 */
public class JsonSaveWriter extends JsonWriter {
	public JsonSaveWriter(Writer writer) {
		super(writer);
	}

	public JsonSaveWriter beginRoot() throws IOException {
		object();
		return this;
	}

	public JsonSaveWriter beginObject(String name) throws IOException {
		object(name);
		return this;
	}

	public JsonSaveWriter endObject() throws IOException {
		pop();
		return this;
	}

	public JsonSaveWriter beginArray() throws IOException {
		array();
		return this;
	}

	public JsonSaveWriter endArray() throws IOException {
		pop();
		return this;
	}

	public JsonSaveWriter writeValue(String json) throws IOException {
		json(json);
		return this;
	}
}
