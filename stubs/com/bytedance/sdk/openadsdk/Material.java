/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk): an ad's material (title, app, images,
 * icon, video), made from the code id. The one-letter fields are where the project reads it by
 * reflection (AdInfo.fillFromObject; AdInfoReflector at the names of the ADX config).
 */
package com.bytedance.sdk.openadsdk;

import java.util.ArrayList;

class Material {

    /** Title. */
    String o;
    /** Description. */
    String p;
    App r;
    Developer aN;
    /** Images. */
    ArrayList<Image> i = new ArrayList<>();
    /** Icon. */
    Image d;
    Video A;

    Material(String codeId) {
        String base = "https://ads.example.com/tt/" + codeId;
        o = "TT ad " + codeId;
        p = "Description of TT ad " + codeId;
        r = new App();
        r.c = "com.example.tt.app" + codeId;
        r.b = "App " + codeId;
        r.a = base + "/landing.html";
        aN = new Developer();
        aN.a = "1.0";
        aN.b = "Example Developer";
        i.add(new Image(base + "/image.jpg"));
        d = new Image(base + "/icon.png");
        A = new Video();
        A.g = base + "/video.mp4";
        A.h = base + "/cover.jpg";
        A.d = 15.0;
    }

    static class App {
        /** Link. */
        String a;
        /** App name. */
        String b;
        /** Package name. */
        String c;
    }

    static class Developer {
        /** App version. */
        String a;
        /** Developer (corporation) name. */
        String b;
    }

    static class Image {
        /** URL. */
        String a;

        Image(String url) {
            a = url;
        }
    }

    static class Video {
        /** Video URL. */
        String g;
        /** Cover image URL. */
        String h;
        /** Duration in seconds. */
        Double d;
    }
}
