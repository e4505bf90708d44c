package gallery;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The type of the gallery's image list (a JSON array of URLs) for the route's parameter injection.
 */
public class DataListTypeToken extends TypeToken<List<String>> {
}
