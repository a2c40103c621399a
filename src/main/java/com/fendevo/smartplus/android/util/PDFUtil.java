/*
 * Builds an HTML history report by filling placeholder tokens in two asset templates. The page
 * template gets localized labels, the creation time and the stored user's nickname. A row template
 * is filled once for each History, and the rows are joined into #ITEMS. Any exception, such as a
 * missing asset or no stored user, makes the method return an empty string.
 */
package com.fendevo.smartplus.android.util;

import android.content.Context;
import android.text.TextUtils;

import com.fendevo.smartplus.android.R;
import com.fendevo.smartplus.android.model.History;
import com.fendevo.smartplus.android.model.User;
import com.fendevo.smartplus.android.service.UserService;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.io.IOUtils;

public class PDFUtil {

    public static String renderInvoice(ArrayList<History> historyList, Context context) {
        try {

            User user = UserService.getUser();

            InputStream invoice = context.getAssets().open("HTML/invoice.html");
            String HTMLContent = IOUtils.toString(invoice, "UTF-8");
            invoice.close();
            // The date pattern comes from a string resource, so it can change with the app's
            // locale resources.
            SimpleDateFormat format = new SimpleDateFormat(context.getString(R.string.dateformatter));
            // The created time is the phone's; the lock's record times are shown in UTC, as the
            // history list shows them.
            String createdAt = format.format(new Date());
            format.setTimeZone(TimeZone.getTimeZone("UTC"));

            HTMLContent = HTMLContent.replace("#HISTORY_LABEL", context.getString(R.string.pdf_history_label));
            HTMLContent = HTMLContent.replace("#DATE_LABEL", context.getString(R.string.pdf_date_label));
            HTMLContent = HTMLContent.replace("#ID_LABEL", context.getString(R.string.pdf_id_label));
            HTMLContent = HTMLContent.replace("#NICKNAME_LABEL", context.getString(R.string.pdf_nickname_label));
            HTMLContent = HTMLContent.replace("#EVENT_LABEL", context.getString(R.string.pdf_event_label));
            HTMLContent = HTMLContent.replace("#CREATED_LABEL", context.getString(R.string.pdf_created_date_label));
            // Labels are replaced before #USER on purpose: if #USER were replaced first,
            // "#USER_LABEL" would become the nickname followed by "_LABEL".
            HTMLContent = HTMLContent.replace("#USER_LABEL", context.getString(R.string.pdf_user_date_label));
            HTMLContent = HTMLContent.replace("#STATUS_LABEL", context.getString(R.string.pdf_status_label));
            HTMLContent = HTMLContent.replace("#CREATED_AT", createdAt);
            // A null stored user throws here, and the catch below turns that into an empty result.
            HTMLContent = HTMLContent.replace("#USER", TextUtils.htmlEncode(user.getNickName()));

            String allItems = "";

            for (History history : historyList) {
                // The row template is read again for each history, so every row starts from
                // unfilled tokens.
                InputStream item = context.getAssets().open("HTML/single_item.html");
                String itemHTMLContent = IOUtils.toString(item, "UTF-8");
                item.close();
                Date date = history.getTimestamp();
                itemHTMLContent = itemHTMLContent.replace("#DATE", format.format(date));
                // The id and nickname are HTML-encoded, but the event and status text below are
                // inserted as they are.
                itemHTMLContent = itemHTMLContent.replace("#ID", TextUtils.htmlEncode(history.getPinId()));
                itemHTMLContent = itemHTMLContent.replace("#NICKNAME", TextUtils.htmlEncode(history.getNickName()));
                itemHTMLContent = itemHTMLContent.replace("#EVENT", history.filterEvent());
                itemHTMLContent = itemHTMLContent.replace("#STATUS", history.filterStatus());
                allItems += itemHTMLContent;
            }

            // An empty history list leaves #ITEMS replaced by an empty string, so the page still
            // renders with no rows.
            HTMLContent = HTMLContent.replace("#ITEMS", allItems);
            return HTMLContent;

        } catch (IOException ioe) {

        } catch (Exception e) {

        }

        return "";
    }

}
