/*
 * Builds the History tab's list from the stored "StringItem" text. It splits the text into groups
 * of four fields and shows each group's first field. On a tap it starts History with that group
 * rejoined by tabs under "sendMessage". The list and the click handler share index positions, so
 * phrases and originals must stay in step.
 */
package com.valrolia.japaneseburmese;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The History tab: lists the phrases saved on the Translate tab; a tap opens one on the History
 * screen. The view is made afresh each time the tab shows.
 */
public class SecondTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView historyList = (ListView) inflater.inflate(
                com.valrolia.japanese_burmesetranslator.R.layout.fragment_tab_host_fragment_2, container, false);

        // "StringItem" holds four tab-separated fields per phrase: original and three results.
        String data = PreferenceManager.getDefaultSharedPreferences(requireActivity()).getString("StringItem", null);
        // The limit -1 keeps empty fields, so "\ta\tb\tc" gives four fields with an empty original
        // rather than three; no stored value gives an empty list.
        String[] fields = data == null ? new String[0] : data.split("\t", -1);
        List<String> phrases = new ArrayList<>();
        List<String> originals = new ArrayList<>();
        // Only whole groups count: nine fields make two phrases, and the ninth field is ignored.
        for (int index = 0; index + 3 < fields.length; index += 4) {
            // Rejoins fields index to index+3, so History receives the same four-field form the
            // store holds.
            phrases.add(TextUtils.join("\t", Arrays.copyOfRange(fields, index, index + 4)));
            originals.add(fields[index]);
        }
        historyList.setAdapter(new ArrayAdapter<>(requireActivity(), android.R.layout.simple_list_item_1, originals));
        historyList.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(requireActivity(), History.class);
            intent.putExtra("sendMessage", phrases.get(position));
            startActivity(intent);
        });
        return historyList;
    }
}
