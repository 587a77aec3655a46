package com.solriza.sdey.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solriza.sdey.greendao.converter.MapConverter;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MapConverterTest {

    private final MapConverter converter = new MapConverter();

    @Test
    public void mapSurvivesTheDatabaseColumn() {
        Map<String, Object> ext = new HashMap<>();
        ext.put("BusinessId", "12");
        ext.put("count", 3);
        Map<String, Object> back = converter.convertToEntityProperty(converter.convertToDatabaseValue(ext));
        assertEquals("12", back.get("BusinessId"));
        assertEquals(3, back.get("count"));
    }

    @Test
    public void textThatIsNotJsonGivesAnEmptyMap() {
        assertTrue(converter.convertToEntityProperty("not json").isEmpty());
    }
}
