/*
 * Checks two AppActivity flows that keep static state. The support page opens only after
 * initAIHelp and carries the role given to setUpRoleInfo. The activation post goes out once both
 * the device id and the conversion data are known, to a PayServer made for each case and stopped
 * after it. Static fields are reset by reflection, and posts are awaited by polling the requests
 * the server recorded.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.aihelp.init.AIHelpSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import payserver.PayServer;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    private AppActivity activity;
    private PayServer server;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        server = new PayServer(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // AppActivity keeps these for the life of the process; each case here starts as a new process would.
    private static Field field(String name) throws Exception {
        Field field = AppActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void reset(String name, Object value) throws Exception {
        // The fields are static, so null stands for the instance.
        field(name).set(null, value);
    }

    @Test
    public void supportPageOpensForTheRoleOnceInitialized() throws Exception {
        // Before initAIHelp, showCustomService must start nothing.
        reset("isAiHelpInit", false);
        AppActivity.showCustomService();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Once initialized, the page opens even though this config gives no app key of its own.
        AppActivity.initAIHelp("{\"aiAppKey\":\"\",\"apiDomain\":\"help.example\",\"apiAppId\":\"app1\"}");
        AppActivity.showCustomService();
        assertEquals("YOUR_AIHELP_APP_KEY", shadowOf(activity).getNextStartedActivity().getStringExtra("appKey"));

        // Clears the flag so this initAIHelp runs as in a new process, with the new key.
        reset("isAiHelpInit", false);
        AppActivity.initAIHelp("{\"aiAppKey\":\"key1\",\"apiDomain\":\"help.example\",\"apiAppId\":\"app1\"}");
        AppActivity.setUpRoleInfo("{\"roleId\":\"77\",\"roleName\":\"Ravi\"}");
        AppActivity.showCustomService();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(AIHelpSupport.ACTION_SUPPORT, page.getAction());
        assertEquals("key1", page.getStringExtra("appKey"));
        assertEquals("77", page.getStringExtra("userId"));
        assertEquals("Ravi", page.getStringExtra("userName"));
        assertEquals("HUMAN_SUPPORT", page.getStringExtra("conversationIntent"));
    }

    private List<String> activations() {
        List<String> found = new ArrayList<>();
        // Reads a copy, since the list is polled while posts may still be arriving.
        for (String request : new ArrayList<>(server.requests)) {
            if (request.startsWith("POST /server/user/af/activate")) {
                found.add(request);
            }
        }
        return found;
    }

    // The posts once the expected number has come and a further post has had time to come.
    private List<String> waitForActivations(int expected) throws InterruptedException {
        // Waits up to 300 × 10 ms = 3 s for the expected count. The extra 300 ms lets a duplicate
        // post arrive, so the size check can catch it.
        for (int i = 0; i < 300 && activations().size() < expected; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(300);
        return activations();
    }

    @Test
    public void conversionDataIsPostedOnceWithTheDeviceIdInEitherOrder() throws Exception {
        reset("deviceId", null);
        reset("conversionData", null);
        Map<String, String> data = new HashMap<>(Map.of("af_status", "Organic"));
        // First order: conversion data, then device id.
        AppActivity.setConversionData(data);
        AppActivity.setDeviceId("dev-1", server.activateUrl());
        List<String> posted = waitForActivations(1);
        assertEquals(1, posted.size());
        assertTrue(posted.get(0), posted.get(0).contains("af_status=Organic") && posted.get(0).contains("deviceID=dev-1"));

        reset("deviceId", null);
        reset("conversionData", null);
        AppActivity.setDeviceId("dev-2", server.activateUrl());
        Field deviceId = field("deviceId");
        // Second order: device id first. The wait lasts until AppActivity has stored the id, so
        // the conversion data truly comes second.
        for (int i = 0; i < 300 && deviceId.get(null) == null; i++) {
            Thread.sleep(10);
        }
        AppActivity.setConversionData(new HashMap<>(Map.of("media_source", "ads")));
        // The server's list spans both halves, so one post per half makes 2, and the newest is at
        // index 1.
        posted = waitForActivations(2);
        assertEquals(2, posted.size());
        assertTrue(posted.get(1), posted.get(1).contains("media_source=ads") && posted.get(1).contains("deviceID=dev-2"));
    }
}
