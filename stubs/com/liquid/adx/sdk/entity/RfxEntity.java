/*
 * Stand-in for the ad-mediation SDK (com.liquid.adx): the reflection names of the ADX settings
 * (AdxManager.setRfxEntity). isSh() switches the step on; getTt() names the fields of a TT ad that
 * hold its material: the field of the ad object holding the material record (sh: splash and
 * native express, fl: full-screen, rd: reward) and, in cn, the fields of that record. Plain
 * holders with no-argument constructors, so the settings can also be read from JSON (fastjson).
 */
package com.liquid.adx.sdk.entity;

public class RfxEntity {

    private boolean sh;
    private Tt tt;

    public boolean isSh() {
        return sh;
    }

    public void setSh(boolean sh) {
        this.sh = sh;
    }

    public Tt getTt() {
        return tt;
    }

    public void setTt(Tt tt) {
        this.tt = tt;
    }

    public static class Tt {
        private Oj sh;
        private Oj fl;
        private Oj rd;
        private Cn cn;

        public Oj getSh() {
            return sh;
        }

        public void setSh(Oj sh) {
            this.sh = sh;
        }

        public Oj getFl() {
            return fl;
        }

        public void setFl(Oj fl) {
            this.fl = fl;
        }

        public Oj getRd() {
            return rd;
        }

        public void setRd(Oj rd) {
            this.rd = rd;
        }

        public Cn getCn() {
            return cn;
        }

        public void setCn(Cn cn) {
            this.cn = cn;
        }
    }

    /** oj: the field of the ad object that holds the material record. */
    public static class Oj {
        public String oj;
    }

    /** The material record: title (te), subtitle (dc) and the fields holding its parts. */
    public static class Cn {
        public String te;
        public String dc;
        public Ao ao;
        public Cio cio;
        public Igo igo;
        public Ino ino;
        public Vo vo;
    }

    /** App part (oj): package (pe), app name (ae), link (lk). */
    public static class Ao {
        public String oj;
        public String pe;
        public String ae;
        public String lk;
    }

    /** Company part (oj): app version (av), corporation (ac). */
    public static class Cio {
        public String oj;
        public String av;
        public String ac;
    }

    /** Image list (oj, an ArrayList) and the URL field of each image (igl). */
    public static class Igo {
        public String oj;
        public String igl;
    }

    /** Icon part (oj) and its URL (iul). */
    public static class Ino {
        public String oj;
        public String iul;
    }

    /** Video part (oj): video URL (vul), demo URL (dul), duration in seconds as a Double (dn). */
    public static class Vo {
        public String oj;
        public String vul;
        public String dul;
        public String dn;
    }
}
