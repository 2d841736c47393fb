package com.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MultiTypeAdapterTest {
    static class TextHolder extends RecyclerView.ViewHolder {
        TextHolder(View view) {
            super(view);
        }
    }

    static class NumberHolder extends RecyclerView.ViewHolder {
        NumberHolder(View view) {
            super(view);
        }
    }

    static class TextBinder extends e<String, TextHolder> {
        @Override
        public TextHolder a(LayoutInflater inflater, ViewGroup parent) {
            return new TextHolder(new TextView(parent.getContext()));
        }

        @Override
        public void a(TextHolder holder, String item, List<?> payloads) {
            ((TextView) holder.itemView).setText("text " + item);
        }
    }

    static class NumberBinder extends e<Integer, NumberHolder> {
        @Override
        public NumberHolder a(LayoutInflater inflater, ViewGroup parent) {
            return new NumberHolder(new TextView(parent.getContext()));
        }

        @Override
        public void a(NumberHolder holder, Integer item, List<?> payloads) {
            ((TextView) holder.itemView).setText("number " + item);
        }
    }

    @Test
    public void bindsEachItemClassToItsOwnHolder() {
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        d_2<Object> adapter = new d_2.a_2<>()
                .a(String.class, new TextBinder())
                .a(Integer.class, new NumberBinder())
                .a();
        recyclerView.setAdapter(adapter);
        adapter.a(Arrays.asList("a", 7, "b"));
        adapter.c();
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 400, 800);

        assertEquals(3, recyclerView.getChildCount());
        Class<?>[] holders = {TextHolder.class, NumberHolder.class, TextHolder.class};
        String[] texts = {"text a", "number 7", "text b"};
        for (int i = 0; i < 3; i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            assertTrue(holders[i].isInstance(holder));
            assertEquals(texts[i], ((TextView) holder.itemView).getText().toString());
        }
    }
}
