import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import gnu.gettext.GettextResource;
import org.junit.Test;

/** The catalogs as a caller reaches them: ResourceBundle.getBundle and GettextResource */
public class MessagesTest {
   private static final String[] TAGS = { "cs", "fr", "zh-CN" };

   private static ResourceBundle catalog(String tag) {
      return ResourceBundle.getBundle("Messages", Locale.forLanguageTag(tag));
   }

   private static Object lookup(ResourceBundle catalog, String msgid) throws Exception {
      return catalog.getClass().getMethod("lookup", String.class).invoke(catalog, msgid);
   }

   /** The plural entries with their forms, in getKeys order */
   private static Map<String, String[]> pluralEntries(ResourceBundle catalog) throws Exception {
      Map<String, String[]> entries = new LinkedHashMap<String, String[]>();
      for (String msgid : Collections.list(catalog.getKeys())) {
         Object value = lookup(catalog, msgid);
         if (value instanceof String[])
            entries.put(msgid, (String[]) value);
      }
      return entries;
   }

   @Test
   public void translatesAMessage() {
      String[][] expected = {
         { "Messages_cs", "Dal\u0161\u00ed pra\u017een\u00ed", "+{0} d\u00e1vka" },
         { "Messages_fr", "Torr\u00e9faction suivante", "+{0} torr\u00e9faction" },
         { "Messages_zh", "\u63a5\u4e0b\u6765\u70d8\u7119", "+{0} \u6b21\u70d8\u7119" } };
      for (int i = 0; i < TAGS.length; i++) {
         ResourceBundle catalog = catalog(TAGS[i]);
         assertEquals(expected[i][0], catalog.getClass().getName());
         assertEquals(expected[i][1], GettextResource.gettext(catalog, "Next roast"));
         assertEquals(expected[i][1], catalog.getString("Next roast"));
         assertEquals(expected[i][2], catalog.getString("+{0} roast"));
         assertEquals("No such message", GettextResource.gettext(catalog, "No such message"));
      }
   }

   @Test
   public void translatesAPluralMessageForACount() {
      ResourceBundle cs = catalog("cs");
      String[] czech = { "+0 d\u00e1vek", "+1 d\u00e1vka", "+2 d\u00e1vky", "+4 d\u00e1vky", "+5 d\u00e1vek" };
      long[] counts = { 0, 1, 2, 4, 5 };
      for (int i = 0; i < counts.length; i++)
         assertEquals(czech[i], MessageFormat.format(GettextResource.ngettext(cs, "+{0} roast", "+{0} roasts", counts[i]), counts[i]));
      ResourceBundle fr = catalog("fr");
      assertEquals("objectif", GettextResource.ngettext(fr, "goal", "goals", 1));
      assertEquals("objectif", GettextResource.ngettext(fr, "goal", "goals", 0));
      assertEquals("objectifs", GettextResource.ngettext(fr, "goal", "goals", 2));
      ResourceBundle zh = catalog("zh-CN");
      assertEquals(GettextResource.ngettext(zh, "goal", "goals", 1), GettextResource.ngettext(zh, "goal", "goals", 7));
      for (String tag : TAGS) {
         assertEquals("cup", GettextResource.ngettext(catalog(tag), "cup", "cups", 1));
         assertEquals("cups", GettextResource.ngettext(catalog(tag), "cup", "cups", 2));
      }
   }

   @Test
   public void translatesAMessageInAContext() {
      String[][] expected = {
         { "Mezern\u00edk", "Varov\u00e1n\u00ed 1", "\u017d\u00e1dn\u00fd" },
         { "Espace", "Avertissement 1", "N\u00e9ant" },
         { "\u7a7a\u683c\u952e", "\u8b66\u544a 1", "\u65e0" } };
      for (int i = 0; i < TAGS.length; i++) {
         ResourceBundle catalog = catalog(TAGS[i]);
         assertEquals(expected[i][0], GettextResource.pgettext(catalog, "Keyboard", "Space"));
         assertEquals(expected[i][1], GettextResource.pgettext(catalog, "Name of a sound", "Warning 1"));
         assertEquals(expected[i][2], GettextResource.pgettext(catalog, "Machine", "None"));
         assertEquals("Space", GettextResource.pgettext(catalog, "No such context", "Space"));
         assertEquals("Spaces", GettextResource.npgettext(catalog, "No such context", "Space", "Spaces", 2));
      }
   }

   @Test
   public void listsEveryMessageAndTheHeader() throws Exception {
      String[] languages = { "cs_CZ", "fr_FR", "zh_CN" };
      for (int i = 0; i < TAGS.length; i++) {
         ResourceBundle catalog = catalog(TAGS[i]);
         assertTrue(catalog.keySet().contains("Keyboard\u0004Space"));
         for (String msgid : Collections.list(catalog.getKeys())) {
            assertTrue(msgid, catalog.containsKey(msgid));
            assertNotNull(msgid, lookup(catalog, msgid));
         }
         String header = catalog.getString("");
         assertTrue(header, header.contains("\nLanguage: " + languages[i] + "\n"));
         assertTrue(header, header.contains("\nPlural-Forms: nplurals="));
      }
   }

   /** msgunfmt pairs the i-th msgid_plural with the i-th plural entry in getKeys order */
   @Test
   public void pairsThePluralTableWithThePluralEntriesForADump() throws Exception {
      Map<String, String> first = null;
      for (String tag : TAGS) {
         ResourceBundle catalog = catalog(tag);
         String[] plurals = (String[]) catalog.getClass().getMethod("get_msgid_plural_table").invoke(null);
         List<String> msgids = new ArrayList<String>(pluralEntries(catalog).keySet());
         assertEquals(tag, msgids.size(), plurals.length);
         Map<String, String> pairs = new HashMap<String, String>();
         for (int i = 0; i < plurals.length; i++)
            pairs.put(msgids.get(i), plurals[i]);
         assertEquals("goals", pairs.get("goal"));
         assertEquals("+{0} days", pairs.get("+{0} day"));
         if (first == null)
            first = pairs;
         for (Map.Entry<String, String> pair : first.entrySet())
            if (pairs.containsKey(pair.getKey()))
               assertEquals(tag, pair.getValue(), pairs.get(pair.getKey()));
      }
   }

   @Test
   public void pluralFormsAgreeWithTheHeader() throws Exception {
      Pattern nplurals = Pattern.compile("Plural-Forms: nplurals=(\\d+);");
      for (String tag : TAGS) {
         ResourceBundle catalog = catalog(tag);
         Matcher header = nplurals.matcher(catalog.getString(""));
         assertTrue(tag, header.find());
         int forms = Integer.parseInt(header.group(1));
         for (Map.Entry<String, String[]> entry : pluralEntries(catalog).entrySet())
            assertEquals(tag + " " + entry.getKey(), forms, entry.getValue().length);
         Method pluralEval = catalog.getClass().getMethod("pluralEval", long.class);
         for (long n = 0; n <= 300; n++) {
            long index = (Long) pluralEval.invoke(null, n);
            assertTrue(tag + " " + n, index >= 0 && index < forms);
         }
      }
   }
}
