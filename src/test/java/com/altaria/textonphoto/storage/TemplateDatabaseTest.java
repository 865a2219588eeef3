/*
 * Checks the template store's round trip on SQLite under Robolectric: templates, their texts and
 * their components are inserted, read back and deleted. Reflection fills every settable field with
 * a distinct value and then compares every getter, so a column read into the wrong field shows as
 * a mismatch. Ids tie the three kinds of rows together; the tests set those links by hand and
 * check them separately.
 */
package com.altaria.textonphoto.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fennotro.demo.view.ComponentInfo;
import com.fennotro.textmodule.TextInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TemplateDatabaseTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own store on
     * Robolectric's application.
     */
    TemplateDatabase database = new TemplateDatabase(RuntimeEnvironment.getApplication());

    /** Gives every field but the ids a value of its own, so a column read at the wrong index shows. */
    static <T> T filled(T bean) throws Exception {
        // Values start at 3 and rise by one per setter: ints get n, floats n + 0.5 and other
        // parameters the string vn, so no two fields share a value.
        int value = 3;
        for (Method setter : bean.getClass().getMethods()) {
            // Id setters are skipped, since the tests set the links by hand and insertTemplate
            // returns the row's own id.
            if (!setter.getName().startsWith("set") || setter.getName().matches("set(Template|Text|Component)Id")) {
                continue;
            }
            Class<?> type = setter.getParameterTypes()[0];
            setter.invoke(bean, type == int.class ? (Object) value : type == float.class ? (Object) (value + 0.5f) : "v" + value);
            value++;
        }
        return bean;
    }

    static void assertSameFields(Object expected, Object actual) throws Exception {
        for (Method getter : expected.getClass().getMethods()) {
            // Object's getters, such as getClass, are left out; the getter's name is the failure
            // message.
            if (getter.getName().startsWith("get") && getter.getParameterCount() == 0 && !getter.getName().matches("get(Template|Text|Component)Id")
                    && getter.getDeclaringClass() != Object.class) {
                assertEquals(getter.getName(), getter.invoke(expected), getter.invoke(actual));
            }
        }
    }

    int saveTemplate() throws Exception {
        TemplateData template = filled(new TemplateData());
        template.setType("MY_TEMP");
        // The type is forced to MY_TEMP after filling so loadTemplates can find the row; the long
        // row id is narrowed to int.
        return (int) database.insertTemplate(template);
    }

    @Test
    public void everyColumnIsReadBackIntoItsOwnField() throws Exception {
        TemplateData template = filled(new TemplateData());
        template.setType("MY_TEMP");
        int id = (int) database.insertTemplate(template);
        TextInfo text = filled(new TextInfo());
        text.setTemplateId(id);
        database.insertText(text);
        ComponentInfo sticker = filled(new ComponentInfo());
        sticker.setTemplateId(id);
        // STICKER replaces the filled type so loadComponents with that type returns this row.
        sticker.setType("STICKER");
        database.insertComponent(sticker);

        assertSameFields(template, database.loadTemplates("MY_TEMP").get(0));
        assertSameFields(text, database.loadTexts(id).get(0));
        assertSameFields(sticker, database.loadComponents(id, "STICKER").get(0));
        // The text's template id is checked on its own, being a field assertSameFields skips.
        assertEquals(id, database.loadTexts(id).get(0).getTemplateId());
    }

    @Test
    public void loadTemplateOfAnUnknownIdGivesAnEmptyTemplate() throws Exception {
        saveTemplate();
        // Id 99 was never made, and the store returns an empty TemplateData with id 0 and a null
        // thumbnail rather than null.
        TemplateData none = database.loadTemplate(99);
        assertEquals(0, none.getTemplateId());
        assertNull(none.getThumbUri());
    }

    @Test
    public void templatesAreListedNewestFirstAndComponentsByType() throws Exception {
        int first = saveTemplate();
        int second = saveTemplate();
        List<TemplateData> templates = database.loadTemplates("MY_TEMP");
        // The second save sorts first, and a type with no rows gives an empty list.
        assertEquals(second, templates.get(0).getTemplateId());
        assertEquals(first, templates.get(1).getTemplateId());
        assertTrue(database.loadTemplates("OTHER").isEmpty());

        // One component of each type goes on the first template: the type filter leaves one
        // STICKER there, and the other template has none.
        for (String type : new String[]{"STICKER", "FRAME"}) {
            ComponentInfo component = new ComponentInfo();
            component.setTemplateId(first);
            component.setType(type);
            database.insertComponent(component);
        }
        assertEquals(1, database.loadComponents(first, "STICKER").size());
        assertEquals(0, database.loadComponents(second, "STICKER").size());
    }

    @Test
    public void deletingATemplateRemovesItsRowsAndLeavesTheOthers() throws Exception {
        int kept = saveTemplate();
        int deleted = saveTemplate();
        for (int id : new int[]{kept, deleted}) {
            TextInfo text = new TextInfo();
            text.setTemplateId(id);
            database.insertText(text);
            ComponentInfo sticker = new ComponentInfo();
            sticker.setTemplateId(id);
            sticker.setType("STICKER");
            database.insertComponent(sticker);
        }

        // deleteTemplate reports true and removes that template's text and sticker rows too, while
        // the other template keeps one of each.
        assertTrue(database.deleteTemplate(deleted));

        assertEquals(0, database.loadTemplate(deleted).getTemplateId());
        assertEquals(0, database.loadTexts(deleted).size());
        assertEquals(0, database.loadComponents(deleted, "STICKER").size());
        assertEquals(kept, database.loadTemplate(kept).getTemplateId());
        assertEquals(1, database.loadTexts(kept).size());
        assertEquals(1, database.loadComponents(kept, "STICKER").size());
    }
}
