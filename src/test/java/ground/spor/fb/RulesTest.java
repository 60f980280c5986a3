package ground.spor.fb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import robust.dev.model.CategoryModel;
import robust.dev.model.ListType;
import unnamed.AesCipher;
import unnamed.AppUtils;
import unnamed.CategoryLoader;

/** Rules of the public helpers that the menu, the list and ApiClient rest on. */
public class RulesTest {

    private static CategoryModel category(String id, String title) {
        CategoryModel model = new CategoryModel();
        model.id = id;
        model.title = title;
        return model;
    }

    @Test
    public void categoryChecks() {
        assertFalse(category("trtspor.com", "a").isMobile());
        assertTrue(category("http://trtspor.com", "a").isMobile());
        assertTrue(CategoryModel.isMobile("http://trtspor.com/news"));
        assertTrue(category("https://spor.example.org/fikstur.php", "a").isContentSite());
        assertFalse(category("superfb", "a").isContentSite());
        assertTrue(category("https://play.google.com/store", "a").isAppLink());
        assertTrue(category("about", "a").isAbout());
        assertFalse(category("About", "a").isAbout());
        assertEquals(category("x", "Fikstür"), category("y", "Fikstür"));
        assertEquals("{\"title\":\"Fikstür\",\"id\":\"x\",\"drawableId\":0}", category("x", "Fikstür").toString());
    }

    @Test
    public void listTypeParse() {
        assertEquals(ListType.BIG_IMAGE, ListType.parse(1));
        assertEquals(ListType.SMALL_IMAGE, ListType.parse(7));
    }

    @Test
    public void packLongsWritesBase255Digits() {
        assertEquals("\u0002\u0000", AesCipher.packLongs(new long[]{510}));
        assertEquals("\u0001\u0002", AesCipher.packLongs(new long[]{1, 2}));
        assertEquals("", AesCipher.packLongs(new long[]{0, -3}));
    }

    @Test
    public void sharedFormatsKeepTheAfternoon() throws Exception {
        java.util.Date afternoon = new java.util.GregorianCalendar(2026, 0, 5, 14, 30).getTime();
        assertEquals("05.01.2026 14:30:00", AppUtils.dateTimeFormat.format(afternoon));
        assertEquals(afternoon, AppUtils.shortDateFormat.parse(AppUtils.shortDateFormat.format(afternoon)));
    }

    @Test
    public void flavorKeysMatchAsSubstrings() {
        assertTrue(CategoryLoader.matchesFlavor("superfb_news"));
        assertFalse(CategoryLoader.matchesFlavor("fb"));
    }
}
