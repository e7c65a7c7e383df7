/*
 * Plain holder for version details, all kept as unchecked strings; the getters and setters read
 * and write the fields directly, and toString renders them for display.
 */
package com.hihonor.controlcenter_aar.bean;

public class AarVersionDetail {

    private String aarVersion;

    private String date;

    private String targetApkVersion;

    private String accumulationApis;

    private String apis;

    private String info;

    public String getAarVersion() {
        return aarVersion;
    }

    public String getAccumulationApis() {
        return accumulationApis;
    }

    public String getApis() {
        return apis;
    }

    public String getDate() {
        return date;
    }

    public String getInfo() {
        return info;
    }

    public String getTargetApkVersion() {
        return targetApkVersion;
    }

    public void setAarVersion(String aarVersion) {
        this.aarVersion = aarVersion;
    }

    public void setAccumulationApis(String accumulationApis) {
        this.accumulationApis = accumulationApis;
    }

    public void setApis(String apis) {
        this.apis = apis;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setTargetApkVersion(String targetApkVersion) {
        this.targetApkVersion = targetApkVersion;
    }

    @Override
    public String toString() {
        // Prints one field per line, with accumulationApis after a blank line. apis and info are
        // left out of the text, and a null field prints as "null".
        return "AarVersionDetail{\n" +
                "  aarVersion='" + aarVersion + '\'' + ',' + '\n' +
                "  date='" + date + '\'' + ',' + '\n' +
                "  targetApkVersion='" + targetApkVersion + '\'' + ',' + '\n' +
                "  accumulationApis='\n\n" + accumulationApis + '\'' +
                '}';
    }
}
