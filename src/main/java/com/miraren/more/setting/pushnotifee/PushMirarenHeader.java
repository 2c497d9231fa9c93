/*
 * Gson model that maps the JSON key "list" to a list of PushMirarenData rows, read and written
 * through its getter and setter.
 */
package com.miraren.more.setting.pushnotifee;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PushMirarenHeader {


		@SerializedName("list")
		private List<PushMirarenData> pushMirarenData;

		public List<PushMirarenData> getPushMirarenData() {
			return pushMirarenData;
		}

		public void setPushMirarenData(List<PushMirarenData> pushMirarenData) {
			this.pushMirarenData = pushMirarenData;
		}

}
