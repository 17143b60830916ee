/*
 * Feeds a list body in the {value:[...]} form to an anonymous BaseBusinessObjectList subclass and
 * checks the fields mapped by their ApiField names. It then writes one object back with
 * JsonSerializer, and finally parses a company list in the {d:{results:[...]}} form. The trailing
 * {} creates an anonymous subclass, which keeps ApprovalRequestLine in its generic superclass
 * where reflection can read it.
 */
package b1.mobile.mbo.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import b1.mobile.mbo.approval.ApprovalRequestLine;
import b1.mobile.mbo.fake.authenticate.DomainUserCompanyEntity;
import json.JsonSerializer;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Server JSON into business objects through their ApiField names, and back. */
@RunWith(RobolectricTestRunner.class)
public class BusinessObjectJsonTest {

    @Test
    public void readsServerJsonAndWritesItBack() throws Exception {
        // a list body as CompanyRequest hands it on: {value:[rows]}
        String body = "{\"value\":[{\"UserName\":\"Anna\",\"UserCode\":\"manager\",\"UserID\":7,"
                + "\"Status\":\"ardPending\",\"Remarks\":null,\"CreationDate\":\"2024-05-02\"},"
                + "{\"UserName\":\"Ben\",\"UserCode\":\"ben\",\"UserID\":\"9\",\"Status\":\"ardApproved\"}]}";
        BaseBusinessObjectList<ApprovalRequestLine> lines = new BaseBusinessObjectList<ApprovalRequestLine>() {};
        // The body mixes value types on purpose: UserID is the number 7 in the first row and the
        // text "9" in the second.
        lines.deserializeFromJSON(new JSONObject(body));

        assertEquals(2, lines.size());
        ApprovalRequestLine anna = lines.get(0);
        assertEquals("Anna", anna.userName);
        // The numeric 7 is stored as the string "7".
        assertEquals("7", anna.userId);
        assertEquals("2024-05-02", anna.creationDate);
        // A JSON null becomes a Java null, not the text "null".
        assertNull(anna.remarks);
        // The second row has no Remarks or CreationDate, and its Status still maps.
        assertEquals("ardApproved", lines.get(1).status);

        JSONObject back = new JSONObject(new JsonSerializer(anna).serialize());
        assertEquals("manager", back.getString("UserCode"));
        assertEquals("7", back.getString("UserID"));
        // A null field is left out of the written JSON rather than being written as null.
        assertFalse(back.has("Remarks"));

        List<DomainUserCompanyEntity> companies = DomainUserCompanyEntity.generateCompanyListByJson(
                "{\"d\":{\"results\":[{\"Name\":\"SBODEMO\",\"CompanyName\":\"Demo Ltd\",\"Localization\":\"US\"}]}}");
        // toString puts the company name first, then the database name in parentheses.
        assertEquals("Demo Ltd (SBODEMO)", companies.get(0).toString());
        assertEquals("US", companies.get(0).localization);
    }
}
