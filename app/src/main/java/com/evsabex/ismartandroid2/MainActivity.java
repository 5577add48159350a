/*
 * Each creation looks up the room id saved under "currentRoom" in the CONFIG preferences through
 * RoomManager and falls back to the first listed room. It puts the chosen room on
 * iSmartApplication before the fragment is attached.
 */
package com.evsabex.ismartandroid2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Room;
import com.evsabex.ismartandroid2.ui.activity.magic.MagicListFragment;

import java.util.List;

/**
 * 主界面: the program's start. It makes the saved room (or the first one) the current room and
 * shows the magic list.
 */
public class MainActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The -1 default marks a preference that was never saved; whenever no room comes back for
		// the id, the fallback below picks one.
		int id = getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getInt("currentRoom", -1);
		Room room = RoomManager.getInstance(this).getRoomById(id);
		if (room == null) {
			List<Room> rooms = RoomManager.getInstance(this).getRooms();
			room = rooms.isEmpty() ? null : rooms.get(0);
		}
		// With no rooms at all, the application's current room is left untouched.
		if (room != null) {
			((iSmartApplication) getApplication()).setCurrentRoom(room);
		}
		// On recreation the fragment manager restores the existing MagicListFragment, so adding
		// one again would stack a second list.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.main_content, new MagicListFragment()).commit();
		}
	}
}
