/*
 * Callbacks for scene and scene-action changes, registered through SceneManager's add and remove
 * listener methods.
 */
package com.ixdelor.ismartandroid2.listener;

import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.model.SceneAction;

public interface SceneManagerListener {
	void didAddScene(Scene scene);

	void didUpdateScene(Scene scene);

	void didRemoveScene(Scene scene);

	void didAddSceneAction(Scene scene, SceneAction sceneAction);

	void didRemoveSceneAction(Scene scene, SceneAction sceneAction);
}
