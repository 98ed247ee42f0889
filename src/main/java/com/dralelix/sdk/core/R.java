package com.dralelix.sdk.core;

public final class R {
	public static final class drawable {
		public static int ic_launcher = 2131231122;

		private drawable() {
		}
	}
	public static final class string {
		public static int app_name = 2131951701;

		private string() {
		}
	}

	private R() {
	}
}
