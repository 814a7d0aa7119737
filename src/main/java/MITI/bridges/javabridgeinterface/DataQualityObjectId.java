/*
 * Identifies an object for data quality results and maps it to and from the attributes of a DOM
 * element. The external id is a path of parts stored in one attribute, joined by the Unicode line
 * separator U+2028; parse splits it and serialize joins it back. serialize writes the optional
 * attributes only when they are set, meaning non-empty strings and a positive last-modified time.
 * parse reads every attribute unconditionally, so DOM's getAttribute yields "" for any that are
 * absent.
 */
package MITI.bridges.javabridgeinterface;

import MITI.util.StringUtil;

import org.w3c.dom.Element;

public class DataQualityObjectId {

    /**
     * A part that itself contains this character would be split into two parts on parse.
     */
    private static final String DQS_OBJECT_SEPARATOR = "\u2028";

    private String[] mimbObjectId;
    private String mmObjectId;
    /**
     * A value of 0 means no time is known; serialize and toString both omit it.
     */
    private long lastUpdateTime;
    private String query;
    private String type;
    private String pattern;


    public DataQualityObjectId(){
        lastUpdateTime = 0;
    }

    public void parse(Element drqsElem){
        // String.split drops trailing empty parts, e.g. "a", U+2028, "b", U+2028 gives ["a","b"],
        // while a missing attribute gives [""].
        mimbObjectId = drqsElem.getAttribute("externalId").split(DQS_OBJECT_SEPARATOR);
        mmObjectId = drqsElem.getAttribute("internalId");
        type = drqsElem.getAttribute("type");
        pattern = drqsElem.getAttribute("pattern");
        String updateTimeStr = drqsElem.getAttribute("lastModifiedTime");
        if(updateTimeStr!=null && !updateTimeStr.isEmpty()){
            try{
                // A malformed number is ignored and the earlier value is kept; parse never resets
                // this field, so a reused instance keeps its old time when the attribute is
                // missing.
                lastUpdateTime = Long.parseLong(updateTimeStr);
            }
            catch (NumberFormatException ignore){}
        }
        query = drqsElem.getAttribute("query");
    }

    public void serialize(Element drqsElem){
        drqsElem.setAttribute("externalId",StringUtil.join(mimbObjectId, DQS_OBJECT_SEPARATOR));
        if(mmObjectId!=null && !mmObjectId.isEmpty()){
            drqsElem.setAttribute("internalId",mmObjectId);
        }
        if(lastUpdateTime > 0){
            drqsElem.setAttribute("lastModifiedTime",Long.toString(lastUpdateTime));
        }
        if(type!=null && !type.isEmpty()){
            drqsElem.setAttribute("type",type);
        }
        if(pattern!=null && !pattern.isEmpty()){
            drqsElem.setAttribute("pattern",pattern);
        }
        if(query!=null && !query.isEmpty()){
            drqsElem.setAttribute("query",query);
        }
    }
    public String[] getMimbObjectId() {
        return mimbObjectId;
    }

    public void setMimbObjectId(String[] mimbObjectId) {
        this.mimbObjectId = mimbObjectId;
    }

    public String getMmObjectId() {
        return mmObjectId;
    }

    public void setMmObjectId(String mmObjectId) {
        this.mmObjectId = mmObjectId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Parts are joined with "/" for display, e.g. ["db","tbl"] shows as externalId=db/tbl.
        // internalId is shown whenever it is non-null, even when empty, unlike in serialize.
        sb.append("DataProfilingObject [externalId=" + StringUtil.join(mimbObjectId, "/") );
        if( mmObjectId!=null){
            sb.append( ", internalId=" + mmObjectId );
        }
        if(lastUpdateTime > 0){
            sb.append( ", lastModifiedTime=" + lastUpdateTime );
        }
        if(query!=null && !query.isEmpty()){
            sb.append( ", query=" + query );
        }
        if(type!=null && !type.isEmpty()){
            sb.append( ", type=" + type );
        }
        if(pattern!=null && !pattern.isEmpty()){
            sb.append( ", pattern=" + pattern );
        }
        sb.append("]");
        return sb.toString();
    }

}
