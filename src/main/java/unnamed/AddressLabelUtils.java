package unnamed;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Maps between numeric address label ids and their string labels.
 */
public abstract class AddressLabelUtils {

  public static final Map<Integer, String> idToLabel = MapsKt.mapOf(new Pair[]{
      new Pair<>(1, "home"),
      new Pair<>(2, "work"),
      new Pair<>(3, "other")});

  /**
   * custom maps to 0, which idToLabel lacks, so the two maps are not exact inverses.
   */
  public static final Map<String, Integer> labelToId = MapsKt.mapOf(new Pair[]{
      new Pair<>("home", 1),
      new Pair<>("work", 2),
      new Pair<>("other", 3),
      new Pair<>("custom", 0)});

  /**
   * Returns the label id and, for custom or unknown labels, the label text to use.
   */
  public static Pair resolveLabel(String label, String customLabel) {
    label.getClass();
    // Unknown labels get 0 like custom: ("custom", "gym") gives (0, "gym"), ("work", x) gives (2,
    // "").
    int label2 = labelToId.getOrDefault(label, 0);
    if (label2 == 0) {
      label = customLabel != null ? customLabel : label;
    } else {
      label = "";
    }

    return new Pair<>(label2, label);
  }
}
