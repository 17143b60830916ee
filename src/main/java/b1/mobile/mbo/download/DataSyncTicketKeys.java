/*
 * Runs a download: it first fetches, for a technician and date range, key lists for five record
 * types. When that response arrives it drops keys whose local database copy is already current,
 * counts the rest into keyCount, asks for confirmation above KEY_COUNT_THRESHOLD, and then
 * requests the keys in batches of BATCH_COUNT. Each batch object writes back into the shared
 * currentCount, keyCount, progress bar and text. currentBoolean gates every batch and save, while
 * batch responses go straight to the caller's listener. The context, views and indicator must be
 * set before the key response arrives.
 */
package b1.mobile.mbo.download;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import b1.mobile.android.widget.IOSDialog;
import b1.mobile.dao.greendao.KnowledgeBaseSolutionDao;
import b1.mobile.dao.greendao.SalesOrderDao;
import b1.mobile.dao.greendao.ServiceCallDao;
import b1.mobile.dao.greendao.ServiceHistoryDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.service.KnowledgeBaseSolution;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.service.ServiceHistory;
import app.mobile.util.ResourceUtils;
import app.mobile.util.DateUtils;
import app.mobile.util.DialogFactory;
import b1.service.mobile.android.R;

import dao.DaoManager;

import dataaccess.DataAccessListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import model.BusinessObject;

public class DataSyncTicketKeys extends BaseBusinessObject implements DataAccessListener {

    /**
     * Keys per request: 23 keys become batches of 10, 10 and 3.
     */
    public static final int BATCH_COUNT = 10;
    /**
     * Above this many keys to fetch, the user must confirm before any batch is requested.
     */
    public static final int KEY_COUNT_THRESHOLD = 1000;
    @BaseApi.ApiField("Technician")
    public String technician;
    @BaseApi.ApiField("StartDate")
    public String startDate;
    @BaseApi.ApiField("EndDate")
    public String endDate;
    @BaseApi.ApiField("SalesOrder")
    public List<SalesOrderKey> salesOrderKeys = new ArrayList<>();
    @BaseApi.ApiField("ServiceHistory")
    public List<ServiceHistoryKey> serviceHistoryKeys = new ArrayList<>();
    @BaseApi.ApiField("ServiceContract")
    public List<ServiceContractKey> serviceContractKeys = new ArrayList<>();
    @BaseApi.ApiField("ServiceCall")
    public List<ServiceCallKey> serviceCallKeys = new ArrayList<>();
    @BaseApi.ApiField("KnowledgeBaseSolution")
    public List<SolutionKey> solutionKeys = new ArrayList<>();
    /**
     * Total items expected for the percentage; -1 marks a download the user declined, 0 means
     * nothing to fetch.
     */
    public int keyCount;
    public ProgressBar progressBar;
    public LinearLayout progressLayout;
    public TextView textView;
    /**
     * Items saved so far across all batches; the progress numerator.
     */
    public AtomicInteger currentCount = new AtomicInteger();
    /**
     * Starts false; batches are only requested and items only saved while it is true.
     */
    public AtomicBoolean currentBoolean = new AtomicBoolean();
    public LinearLayout mIndicator;
    /**
     * Caller's listener: receives this object's final outcome and every batch response, since
     * batches are given it directly.
     */
    protected DataAccessListener listener;
    protected Date startDateTime = null;
    protected Date endDateTime = null;
    private Context context;

    @Override
    public void onPostDataAccess() {

    }

    @Override
    public void onDataAccessSuccess(BusinessObject businessObject) {
        // Only the response to this object's own request (see get) starts the filtering and
        // batching; other business objects are ignored.
        if (businessObject instanceof DataSyncTicketKeys) {
            currentCount.set(0);
            mIndicator.setVisibility(View.INVISIBLE);
            filterExist();
            // With no keys left, the caller is told of success with null and no progress UI is
            // shown.
            if (keyCount != 0) {
                if (keyCount > KEY_COUNT_THRESHOLD) {
                    bigkeyCountMessage();
                } else {
                    sendRequest();
                }
            } else {
                listener.onDataAccessSuccess(null);
            }

        }
    }

    @Override
    public void onDataAccessFailed(BusinessObject businessObject, Throwable error) {
        // Failures of the key request are passed on unchanged.
        listener.onDataAccessFailed(businessObject, error);
    }

    @Override
    public void onPreDataAccess() {
    }

    @Override
    public void onPreDataAccess(BusinessObject businessObject) {

    }

    @Override
    public void onPostDataAccess(BusinessObject businessObject) {

    }

    /**
     * Same batching as the loops in sendRequest; kept separate and run last.
     */
    private void getSolutions() {
        for (int i = 0; i < solutionKeys.size(); i += BATCH_COUNT) {
            DataSyncSolutions dataSyncSolutions = new DataSyncSolutions(this);
            for (int n = 0; n < BATCH_COUNT; n++) {
                if (i + n >= solutionKeys.size()) {
                    break;
                }
                dataSyncSolutions.addKey(solutionKeys.get(i + n));
            }
            // Tested after a batch is built but before it is sent, so a cleared flag discards that
            // batch and ends the loop.
            if (!currentBoolean.get()) {
                break;
            }
            dataSyncSolutions.get(listener);
        }

    }

    /**
     * Positive choice proceeds with sendRequest; negative choice abandons the download.
     */
    public void bigkeyCountMessage() {
        DialogFactory
                .createDialogWithSubtitle(context, ResourceUtils.getStringById(R.string.MESSAGE), String.format(ResourceUtils.getStringById(R.string.DOWNLOAD_TOO_MANY)), "")
                .setNegativeHidden(false)
                .setPositiveButton(new IOSDialog.OnClickAction() {
                    @Override
                    public void onClick() {
                        sendRequest();
                    }
                })
                .setNegativeButton(new IOSDialog.OnClickAction() {

                    @Override
                    public void onClick() {
                        // -1 marks the download as declined; the caller still gets a success
                        // callback with null.
                        keyCount = -1;
                        listener.onDataAccessSuccess(null);
                    }
                })
                .show();
    }

    // Drops keys whose local copy is already up to date and counts the rest.
    public void filterExist() {
        // Contract keys are never filtered, so all of them count.
        keyCount = serviceContractKeys.size();

        ServiceCall serviceCallDB = new ServiceCall();
        // Walks backwards so remove(i) does not shift keys not yet visited.
        for (int i = serviceCallKeys.size() - 1; i >= 0; i--) {
            List resultCall = DaoManager.getInstance().getDao(serviceCallDB).queryBuilder().where(ServiceCallDao.Properties.ServiceCallID.eq(serviceCallKeys.get(i).serviceCallID)).list();
            if (resultCall != null && resultCall.size() != 0) {
                serviceCallDB = (ServiceCall) resultCall.get(0);
                // Only keys already stored locally can be dropped; keys with no local record
                // always stay.
                if (serviceCallKeys.get(i).isLatest(serviceCallDB.getUpdateDate(), serviceCallDB.getUpdateTime())) {
                    serviceCallKeys.remove(i);
                }
            }

        }

        keyCount += serviceCallKeys.size();

        ServiceHistory serviceHistoryDB = new ServiceHistory();
        for (int i = serviceHistoryKeys.size() - 1; i >= 0; i--) {
            List resultHistory = DaoManager.getInstance().getDao(serviceHistoryDB).queryBuilder().where(ServiceHistoryDao.Properties.ServiceCallID.eq(serviceHistoryKeys.get(i).serviceCallID)).list();
            if (resultHistory != null && resultHistory.size() != 0) {
                serviceHistoryDB = (ServiceHistory) resultHistory.get(0);
                if (serviceHistoryKeys.get(i).isLatest(serviceHistoryDB.getUpdateDate(), serviceHistoryDB.getUpdateTime())) {
                    serviceHistoryKeys.remove(i);
                }
            }
        }

        keyCount += serviceHistoryKeys.size();

        SalesOrder salesOrderDB = new SalesOrder();
        for (int i = salesOrderKeys.size() - 1; i >= 0; i--) {
            List resultSalesOrder = DaoManager.getInstance().getDao(salesOrderDB).queryBuilder().where(SalesOrderDao.Properties.DocEntry.eq(salesOrderKeys.get(i).docEntry)).list();
            if (resultSalesOrder != null && resultSalesOrder.size() != 0) {
                salesOrderDB = (SalesOrder) resultSalesOrder.get(0);
                if (salesOrderKeys.get(i).isLatest(salesOrderDB.getUpdateDate(), salesOrderDB.getUpdateTime())) {
                    salesOrderKeys.remove(i);
                }
            }
        }

        keyCount += salesOrderKeys.size();

        KnowledgeBaseSolution solutionDB = new KnowledgeBaseSolution();
        for (int i = solutionKeys.size() - 1; i >= 0; i--) {
            List resultSolution = DaoManager.getInstance().getDao(solutionDB).queryBuilder().where(KnowledgeBaseSolutionDao.Properties.SolutionCode.eq(solutionKeys.get(i).SolutionCode)).list();
            if (resultSolution != null && resultSolution.size() != 0) {
                solutionDB = (KnowledgeBaseSolution) resultSolution.get(0);
                // Solutions have no time stored locally, so the time part passes only if the key's
                // own update time is also null.
                if (solutionKeys.get(i).isLatest(solutionDB.lastUpdateDate, null)) {
                    solutionKeys.remove(i);
                }
            }
        }

        keyCount += solutionKeys.size();
    }

    /**
     * Replaces the caller's listener with this object for the key request, so onDataAccessSuccess
     * can filter before the caller hears anything.
     */
    @Override
    public void get(DataAccessListener listener)
    {
        this.listener = listener;
        super.get(this);
    }

    public Date getEndDateTime() {
        return endDateTime;
    }

    public Date getStartDateTime() {
        return startDateTime;
    }

    /**
     * Raises keyCount to done-so-far plus the incoming batch when that is larger: 20 done, batch
     * 10, keyCount 25 gives 30. It never lowers it.
     */
    public void resetKeyCount(int subtract) {
        int actualCount = currentCount.get() + subtract;
        if (actualCount > keyCount) {
            keyCount = actualCount;
        }
    }

    // Requests the remaining keys in batches of BATCH_COUNT.
    public void sendRequest() {
        // Shows the progress UI at zero before any batch is sent; progressLayout, progressBar and
        // textView must be set.
        progressLayout.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        textView.setText("0%");

        // Types are requested in a fixed order: contracts, histories, calls, orders, then
        // solutions.
        for (int i = 0; i < serviceContractKeys.size(); i += BATCH_COUNT) {
            DataSyncServiceContracts dataSyncServiceContracts = new DataSyncServiceContracts(this);
            for (int n = 0; n < BATCH_COUNT; n++) {
                if (i + n >= serviceContractKeys.size()) {
                    break;
                }
                dataSyncServiceContracts.addKey(serviceContractKeys.get(i + n));
            }
            if (!currentBoolean.get()) {
                break;
            }
            dataSyncServiceContracts.get(listener);
        }

        for (int i = 0; i < serviceHistoryKeys.size(); i += BATCH_COUNT) {
            DataSyncServiceHistorys dataSyncServiceHistorys = new DataSyncServiceHistorys(this);
            for (int n = 0; n < BATCH_COUNT; n++) {
                if (i + n >= serviceHistoryKeys.size()) {
                    break;
                }
                dataSyncServiceHistorys.addKey(serviceHistoryKeys.get(i + n));
            }
            if (!currentBoolean.get()) {
                break;
            }
            dataSyncServiceHistorys.get(listener);
        }

        for (int i = 0; i < serviceCallKeys.size(); i += BATCH_COUNT) {
            DataSyncServiceCalls dataSyncServiceCalls = new DataSyncServiceCalls(this);
            for (int n = 0; n < BATCH_COUNT; n++) {
                if (i + n >= serviceCallKeys.size()) {
                    break;
                }
                dataSyncServiceCalls.addKey(serviceCallKeys.get(i + n));
            }
            if (!currentBoolean.get()) {
                break;
            }
            dataSyncServiceCalls.get(listener);
        }

        for (int i = 0; i < salesOrderKeys.size(); i += BATCH_COUNT) {
            DataSyncOrders dataSyncOrders = new DataSyncOrders(this);
            for (int n = 0; n < BATCH_COUNT; n++) {
                if (i + n >= salesOrderKeys.size()) {
                    break;
                }
                dataSyncOrders.addKey(salesOrderKeys.get(i + n));
            }
            if (!currentBoolean.get()) {
                break;
            }
            dataSyncOrders.get(listener);
        }

        // Solutions go last, after every other type has been queued.
        getSolutions();

    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setEndDateTime(Date endDateTime) {
        // Stores a copy so later changes to the caller's Date do not alter it, and fills the
        // ISO-formatted StartDate/EndDate field sent with the request; the argument must not be
        // null.
        this.endDateTime = (Date) endDateTime.clone();
        this.endDate = DateUtils.isoDateFormat.format(this.endDateTime);
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setProgressLayout(LinearLayout progressLayout) {
        this.progressLayout = progressLayout;
    }

    public void setStartDateTime(Date startDateTime) {
        // Same copy-and-format step as setEndDateTime, for the start of the range.
        this.startDateTime = (Date) startDateTime.clone();
        this.startDate = DateUtils.isoDateFormat.format(this.startDateTime);
    }

    public void setTechnician(String technician) {
        this.technician = technician;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setmIndicator(LinearLayout mIndicator) {
        this.mIndicator = mIndicator;
    }

    public void showProgressBar() {
        // Percent is computed in ints, e.g. 4 done of 30 gives 400 / 30 = 13; keyCount must be
        // non-zero.
        int percent = currentCount.get() * 100;
        progressBar.setProgress((int) Math.floor(percent / keyCount));
        textView.setText((int) Math.floor(percent / keyCount) + "%");
    }
}
