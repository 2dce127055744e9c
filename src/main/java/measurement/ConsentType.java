package measurement;

public enum ConsentType {

	AD_STORAGE("ad_storage"),

	ANALYTICS_STORAGE("analytics_storage");


	/**
	 * String representing the type of the consent.
	 */
	public final String key;

	/**
	 * Holds every type in declaration order, the same as values().
	 */
	public static final ConsentType[] allTypes = new ConsentType[]{AD_STORAGE, ANALYTICS_STORAGE};


	ConsentType(String key) {
		this.key = key;
	}

}
