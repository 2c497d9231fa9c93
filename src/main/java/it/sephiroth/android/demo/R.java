package it.sephiroth.android.demo;

public final class R {
	public static final class string {
		public static final int app_name = 0x7f06003d;
		public static final int hello = 0x7f06006e;
	}

	
	public static final class layout {
		public static final int main = 0x7f030056;
	}

	
	public static final class id {
		public static final int imageView1 = 0x7f0c00ff;
	}
	

	
	public static final class drawable {
		public static final int icon = 0x7f0200b0;
	}
	
	
	
}
