/*
 * Binds a list of PurchaseClass records to RecyclerView rows and opens ViewItemDetails for the
 * tapped row. Each row shows the seller, the item, its price with quantity and a village-to-state
 * location. It also loads the item image with Picasso and gets a randomly chosen gradient
 * background. Tapping a row copies every record field into intent extras under the keys
 * ViewItemDetails reads. filterList swaps in a different list and redraws every row.
 */
package com.mitara.Purchase;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitara.ItemList.ViewItemDetails;
import com.mitara.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

public class PurchaseAdapter extends RecyclerView.Adapter<PurchaseAdapter.ViewHolder> {

    Context context;
    ArrayList<PurchaseClass> arrayList;
    private LayoutInflater inflater;

    /**
     * The context is kept for strings, drawables and starting the details activity; the inflater
     * is created from it once.
     */
    public PurchaseAdapter(ArrayList<PurchaseClass> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        View view = inflater.inflate(R.layout.custom_purchase, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder( ViewHolder holder, int position) {
        // The record is final so the click listener below captures this row's record.
        final PurchaseClass purchaseClass = arrayList.get(position);
        holder.name.setText(purchaseClass.getCustomer());
        holder.item.setText(purchaseClass.getName());
        // For example, rate "500" and quantity "10 kg" show "500 <rupees text> (10 kg)".
        holder.rate.setText(purchaseClass.getRate() + " " + context.getString(R.string.rupees) + " " + "("+purchaseClass.getQuantity()+")");
        // The location reads village-taluka-district-state, joined by hyphens.
        holder.state.setText(purchaseClass.getVillage() + "-" + purchaseClass.getTaluka() + "-" + purchaseClass.getDistrict() + "-" + purchaseClass.getState());

        Picasso.get().load("https://kisan-images.example/Kisaan/pic/" + purchaseClass.getImage() + ".JPG")
                .fit().into(holder.imageView);

////////////////////// set background////////////////
        int[] gradientList;
        gradientList= new int[]{
                R.drawable.grad1,
                R.drawable.grad2,
                R.drawable.grad3,
                R.drawable.grad4,
        };
        // A new random pick is made on every bind, so a row can change colour when it scrolls away
        // and back.
        holder.relativelayout.setBackground(context.getResources().getDrawable(gradientList[new Random().nextInt(gradientList.length)]));

        // The listener is set again on each bind, replacing the one left on a recycled view.
        holder.relativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, ViewItemDetails.class);
                intent.putExtra("name", purchaseClass.getName());
                intent.putExtra("image", purchaseClass.getImage());
                intent.putExtra("description", purchaseClass.getDescription());
                intent.putExtra("rate", purchaseClass.getRate());
                intent.putExtra("quantity", purchaseClass.getQuantity());
                intent.putExtra("state", purchaseClass.getState());
                intent.putExtra("district", purchaseClass.getDistrict());
                intent.putExtra("taluka", purchaseClass.getTaluka());
                intent.putExtra("datestamp", purchaseClass.getDatestamp());
                intent.putExtra("customer", purchaseClass.getCustomer());
                intent.putExtra("mobile", purchaseClass.getMobile());
                intent.putExtra("address", purchaseClass.getAddress());
                intent.putExtra("village", purchaseClass.getVillage());
                // Keys must match those read in ViewItemDetails.onCreate: "Serial" feeds its
                // delete statement and "CustId" decides whether the delete icon shows.
                intent.putExtra("id", purchaseClass.getId());
                intent.putExtra("category", purchaseClass.getCategory());
                intent.putExtra("pageType", purchaseClass.getPageType());
                intent.putExtra("A", purchaseClass.getShift());
                intent.putExtra("Language", purchaseClass.getLanguage());
                intent.putExtra("Serial", purchaseClass.getSrNo());
                intent.putExtra("CustId", purchaseClass.getCustId());

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count follows whichever list filterList last installed.
        return arrayList.size();
    }

    /**
     * The views are looked up once per inflated row and reused on every rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, item, rate, state;
        ImageView imageView;
        LinearLayout relativelayout;

        public ViewHolder( View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            item = itemView.findViewById(R.id.item);
            rate = itemView.findViewById(R.id.rate);
            state = itemView.findViewById(R.id.state);
            imageView = itemView.findViewById(R.id.imageView);
            relativelayout = itemView.findViewById(R.id.relativelayout);
        }
    }

    /**
     * The passed list is kept by reference, not copied, and every row is rebound.
     */
    public void filterList(ArrayList<PurchaseClass> filterList) {
        this.arrayList = filterList;
        notifyDataSetChanged();
    }
}
