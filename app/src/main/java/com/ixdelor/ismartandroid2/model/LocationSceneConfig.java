package com.ixdelor.ismartandroid2.model;

/**
 * A row of the location_scene_config table; sceneId 0 means no scene is chosen.
 */
public class LocationSceneConfig extends BaseModel {
	private int locationSceneId;
	private int schemaType;
	private int sceneId;
	private int status;

	public int getSceneId() {
		return sceneId;
	}

	public int getStatus() {
		return status;
	}
}
