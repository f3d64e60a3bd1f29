package com.jalnotia.liteapps.Resource;

/**
 * Gathers endpoint URLs as instance constants, so callers create a PhpLinks object to read them;
 * several are built by prefixing one private base address.
 */
public class PhpLinks {

    private final String SERVER_IP_ADDRESS = "https://api-one.example/WorldShopping/";

    public final String COUNTRY_URL =  "http://ip-api.com/json";
    public final String DIALOG_URL = SERVER_IP_ADDRESS + "latest_offer.php/result";
    /**
     * Ends with the parameter name, so callers append a country code directly.
     */
    public final String COUNTRY_CATEGORY_URL = SERVER_IP_ADDRESS + "getCountryCategory.php/?country_code=";
    public final String COUNTRY_NAME_URL = SERVER_IP_ADDRESS + "getCountryCode.php/result";

    public final String GAMES_URL = "https://pub.gamezop.com/v3/games?id=YOUR_GAMEZOP_ID";

    public final String HOME_APP_URL = SERVER_IP_ADDRESS + "getHomeAppData.php";

    public final String HOME_TOP_APP_URL = "http://www.apps-two.example/online_shopping/getTopAllinOneApps.php";

    public final String HOME_ENTERTAINMENT_APP_URL = "https://www.apps-two.example/marketstrategy/getEntertainment.php";

    /**
     * Likewise ends with "sk=", expecting the search text to be appended.
     */
    public final String SUGGESTION_URL = "https://search-three.example/suggest_search/getSearchSuggesstion.php?sk=";
}
