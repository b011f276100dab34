/*
 * Prints the translation of one message from the Messages catalog for a language tag. The argument
 * count picks gettext, pgettext, ngettext or npgettext, and plural results get the count formatted
 * into them.
 */
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import gnu.gettext.GettextResource;

/** Prints one message from the catalog of a language, as a caller reads it */
public class Translate {
   public static void main(String[] args) {
      if (args.length < 2 || args.length > 5) {
         System.err.println("usage: Translate <language> [<context>] <msgid> [<msgid_plural> <count>]");
         System.exit(1);
      }
      ResourceBundle catalog = ResourceBundle.getBundle("Messages", Locale.forLanguageTag(args[0]));
      String text;
      if (args.length == 2) {
         text = GettextResource.gettext(catalog, args[1]);
      } else if (args.length == 3) {
         text = GettextResource.pgettext(catalog, args[1], args[2]);
      } else {
         // The count is always the last argument; a non-numeric value throws
         // NumberFormatException.
         long count = Long.parseLong(args[args.length - 1]);
         if (args.length == 4)
            text = GettextResource.ngettext(catalog, args[1], args[2], count);
         else
            text = GettextResource.npgettext(catalog, args[1], args[2], args[3], count);
         // The chosen plural form still holds {0}, so a count of 5 turns "+{0} …" into "+5 …".
         text = MessageFormat.format(text, count);
      }
      System.out.println(text);
   }
}
