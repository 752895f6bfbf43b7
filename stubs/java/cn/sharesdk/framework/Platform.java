package cn.sharesdk.framework;

/** Stand-in for the sharing SDK's platform (a place to share to) and what is shared there. */
public class Platform {

	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static class ShareParams {
		public String title;
		public String titleUrl;
		public String text;
		public String imageUrl;
		public String url;
		public String comment;
		public String site;
		public String siteUrl;

		public void setText(String text) {
			this.text = text;
		}
	}
}
