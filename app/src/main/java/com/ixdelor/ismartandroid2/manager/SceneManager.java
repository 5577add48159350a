/*
 * Reads scene rows through ModelRows, each call on the caller's thread, and keeps a list of scene
 * listeners that can be changed from any thread. getScenes sorts by orders, then by id.
 * getSceneById returns the one match or null.
 */
package com.ixdelor.ismartandroid2.manager;

import android.content.Context;

import com.ixdelor.ismartandroid2.listener.SceneManagerListener;
import com.ixdelor.ismartandroid2.model.ModelRows;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.sdk.db.DbLibHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Scenes of the SDK database, read synchronously on the caller's thread.
 */
public class SceneManager {
	/**
	 * volatile so the double-checked locking in getInstance publishes a fully built instance.
	 */
	private static volatile SceneManager mInstance;
	private final DbLibHelper mHelper;
	/**
	 * Copy-on-write, so listeners can be added or removed while another thread walks the list.
	 */
	private final List<SceneManagerListener> mListeners = new CopyOnWriteArrayList<SceneManagerListener>();

	private SceneManager(Context ctx) {
		mHelper = DbLibHelper.getInstance(ctx);
	}

	/**
	 * Only the first call's context is used.
	 */
	public static SceneManager getInstance(Context ctx) {
		if (mInstance == null) {
			synchronized (SceneManager.class) {
				if (mInstance == null) {
					mInstance = new SceneManager(ctx);
				}
			}
		}
		return mInstance;
	}

	public void addSceneManagerListener(SceneManagerListener listener) {
		mListeners.add(listener);
	}

	public void removeSceneManagerListener(SceneManagerListener listener) {
		mListeners.remove(listener);
	}

	public List<Scene> getScenes() {
		// Example: (orders 1, id 5) comes before (orders 2, id 1); rows with equal orders are
		// sorted by id.
		return ModelRows.query(mHelper.getWritableDatabase(), Scene.class, "scene", null, null, "orders, id");
	}

	public Scene getSceneById(int id) {
		List<Scene> list = ModelRows.query(mHelper.getWritableDatabase(), Scene.class, "scene", "id=?",
				new String[] { String.valueOf(id) }, null);
		// null when no scene row has this id.
		return list.isEmpty() ? null : list.get(0);
	}
}
