package com.syronor.qsg;

import android.app.Application;

import com.syronor.qsg.bean.Event;
import com.syronor.qsg.util.DBOpenHelper;
import com.syronor.qsg.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsAndOpensQsgDbAtVersion13() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApp);
        assertEquals(13, Utils.getDatabase().getOpenHelper().getWritableDatabase().getVersion());
        assertEquals("qsg.db", Utils.getDatabase().getOpenHelper().getDatabaseName());
    }

    @Test
    public void dbOpenHelperStoresATaskAndReadsItBack() {
        Event event = new Event();
        event.setEventID("test-1");
        event.setTitle("Buy milk");
        event.setStartDate(new Date());
        event.setEndDate(new Date());
        DBOpenHelper.getInstance(RuntimeEnvironment.getApplication()).addOneEvent(event, false);

        Event back = DBOpenHelper.getInstance().getEvent("test-1");
        assertEquals("Buy milk", back.getTitle());
        assertEquals("test-1", back.getEventID());
    }
}
