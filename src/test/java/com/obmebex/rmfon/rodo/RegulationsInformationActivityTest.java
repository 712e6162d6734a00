/*
 * Opens the regulations activity against the server, waits for its three RegulationView rows next
 * to the web view, and checks what each button does to the stored answers. Whether answers were
 * sent is judged by opening a second activity and reading its checkboxes: after accept the new
 * choices come back, while after not now the original ones do. Rows are rebuilt by polling because
 * the server's answer arrives asynchronously.
 */
package com.obmebex.rmfon.rodo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldalin.Host;
import com.peldalin.R;
import com.peldalin.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The regulations screen shows the server's regulations; accept sends the answers, "not now" doesn't. */
@RunWith(RobolectricTestRunner.class)
public class RegulationsInformationActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @Test
    public void acceptSendsTheAnswersAndCloses() throws Exception {
        RegulationsInformationActivity screen = Robolectric.buildActivity(RegulationsInformationActivity.class).setup().get();
        List<RegulationView> rows = rows(screen);
        assertEquals("Regulamin aplikacji", rows.get(0)._text.getText().toString());
        assertTrue(shadowOf(screen._webView).getLastLoadDataWithBaseURL().data.contains("Zmieniły się zasady"));

        // The first regulation is accepted in its details dialog, the third ticked, the second left off.
        rows.get(0)._text.performClick();
        // Tapping the first row's text opens a details dialog, which getLatestAlertDialog returns;
        // its positive button is expected to tick that row's box, so the box is then polled.
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Zasady korzystania z aplikacji.", ((TextView) shadowOf(details).getView().findViewById(R.id.regulation_content)).getText().toString());
        details.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.waitFor(rows.get(0)._check::isChecked, 5000));
        rows.get(1)._check.setChecked(false);
        rows.get(2)._check.setChecked(true);
        screen.findViewById(R.id.regulations_accept).performClick();
        // Polled with up to 15 seconds for accept to finish the activity, rather than read once.
        assertTrue(Host.waitFor(screen::isFinishing, 15000));

        RegulationsInformationActivity again = Robolectric.buildActivity(RegulationsInformationActivity.class).setup().get();
        // "[true, false, true]" matches the three choices made above, so the boxes of the new
        // screen show what accept sent.
        assertEquals("[true, false, true]", answers(rows(again)));
    }

    @Test
    public void notNowClosesWithoutSending() throws Exception {
        RegulationsInformationActivity screen = Robolectric.buildActivity(RegulationsInformationActivity.class).setup().get();
        List<RegulationView> rows = rows(screen);
        // Captured before the clicks; each performClick flips a box, so if not now had sent the
        // flipped state, the second screen would show it instead of this.
        String stored = answers(rows);
        for (RegulationView row : rows) {
            row._check.performClick();
        }
        screen.findViewById(R.id.regulations_not_now).performClick();
        assertTrue(Host.waitFor(screen::isFinishing, 15000));

        RegulationsInformationActivity again = Robolectric.buildActivity(RegulationsInformationActivity.class).setup().get();
        assertEquals(stored, answers(rows(again)));
    }

    /** The regulation rows, once the server's answer is shown. */
    private static List<RegulationView> rows(RegulationsInformationActivity screen) throws InterruptedException {
        List<RegulationView> rows = new ArrayList<>();
        assertTrue(Host.waitFor(() -> {
            // The rows are siblings of the web view inside its parent, so they are collected from
            // there; the list is cleared on each poll so a partly built layout leaves no
            // duplicates.
            ViewGroup parent = (ViewGroup) screen._webView.getParent();
            rows.clear();
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof RegulationView) {
                    rows.add((RegulationView) parent.getChildAt(i));
                }
            }
            // Three rows is the sign the server's regulations are laid out; the tests index rows 0
            // to 2.
            return rows.size() == 3;
        }, 15000));
        return rows;
    }

    private static String answers(List<RegulationView> rows) {
        List<Boolean> answers = new ArrayList<>();
        for (RegulationView row : rows) {
            answers.add(row._check.isChecked());
        }
        return answers.toString();
    }
}
