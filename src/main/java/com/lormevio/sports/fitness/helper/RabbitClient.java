/*
 * Keeps one lazily created client that connects to a RabbitMQ broker at the URI held in a
 * DeviceBody and consumes its login queue. The blocking consume loop runs on an io thread. It
 * parses each message's JSON into a RabbitModel with Gson and posts the result through
 * EventBusUtils. On an error the client closes the connection and calls connect again after 3 s.
 * disconnect closes the connection and disposes every subscription, including a pending retry. The
 * connection field is shared by the guard in connect, the error handler and disconnect.
 */
package com.lormevio.sports.fitness.helper;

import com.rabbitmq.client.QueueingConsumer;
import com.lormevio.sports.fitness.data.response.DeviceBody;
import com.lormevio.sports.fitness.data.response.RabbitModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelrorex.tryfits.common.event.EventBusUtils;
import com.pelrorex.tryfits.common.utils.DebugLog;

import io.reactivex.annotations.NonNull;
import io.reactivex.Flowable;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RabbitClient {
    private com.rabbitmq.client.ConnectionFactory connectionFactory;

    private com.rabbitmq.client.Connection connection;

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Creates the shared instance on the first call and rechecks under the class lock, so
     * concurrent first calls build only one client.
     */
    public static RabbitClient getInstance(){
        if(instance == null){
            synchronized (RabbitClient.class){
                if(instance == null){
                    instance = new RabbitClient();
                }
            }
        }
        return instance;
    }

    public static RabbitClient instance;

    private Gson gson;
    public RabbitClient(){
        // Only fields marked @Expose in RabbitModel are filled from incoming JSON.
        gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .enableComplexMapKeySerialization()
                .create();
    }

    public void connect(final DeviceBody deviceBody) {
        if(deviceBody == null){

            return;
        }

        // Returns early while an earlier connection is still open; the error handler clears
        // connection so that its retry passes this check.
        if(connection != null  && connection.isOpen()){
            DebugLog.logDebug("RabittMQ 正在运行 不用重新启动");
            return;
        }

        // With the ERROR backpressure strategy, a subscriber that falls behind receives an error,
        // and that error is handled the same way as a lost connection.
        addDisposable(Flowable.create(new io.reactivex.FlowableOnSubscribe<RabbitModel>() {

            @Override
            public void subscribe(@NonNull io.reactivex.FlowableEmitter<RabbitModel> e) throws Exception {
                try {
                    DebugLog.logDebug("建立连接--");
                    connectionFactory = new com.rabbitmq.client.ConnectionFactory();
                    // Both the connection and the handshake give up after 20000 ms, and the
                    // resulting error triggers a retry.
                    connectionFactory.setConnectionTimeout(20000);
                    connectionFactory.setHandshakeTimeout(20000);
                    DebugLog.logDebug("RabbitClient",deviceBody.toString());
                    DebugLog.logDebug("RabbitClient",deviceBody.getUri());
                    connectionFactory.setUri(new URI(deviceBody.getUri()));
                    connection = connectionFactory.newConnection();
                    com.rabbitmq.client.Channel channel = connection.createChannel();
                    channel.basicQos(1);
                    QueueingConsumer consumer = new QueueingConsumer(channel);
                    // Auto-acknowledge is on, so each message counts as handled once it is
                    // delivered, even if it later fails to parse.
                    channel.basicConsume(deviceBody.getLoginQueue(), true, consumer);
                    DebugLog.logDebug("建立链接成功");
                    // nextDelivery blocks until a message arrives, and the loop ends only through
                    // an exception. Flowable.create passes on as an error any exception not caught
                    // below, such as a Gson parse failure, so that also leads to a reconnect.
                    while (true) {
                        DebugLog.logDebug("循环中接收消息");
                        QueueingConsumer.Delivery delivery = consumer.nextDelivery();
                        // Decoded with the platform default charset.
                        String message = new String(delivery.getBody());
                        DebugLog.logDebug("message = "+ message);
                        RabbitModel rabbitModel = gson.fromJson(message, RabbitModel.class);
                        if(rabbitModel == null){
                            DebugLog.logDebug("rabbitModel = null");
                        }else{
                            DebugLog.logDebug("rabbitModel = "+rabbitModel.toString());
                        }
                        e.onNext(rabbitModel);
                    }
                }catch (TimeoutException e2){
                    e.onError(e2);
                } catch (IOException e1) {
                    e.onError(e1);
                } catch (InterruptedException e2){
                    //其中断了
                } catch (URISyntaxException e4){
                    e.onError(e4);
                } catch (NoSuchAlgorithmException e5){
                    e.onError(e5);
                } catch (KeyManagementException e6){
                    e.onError(e6);
                }
            }
        }, io.reactivex.BackpressureStrategy.ERROR)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new io.reactivex.functions.Consumer<RabbitModel>() {

                    @Override
                    public void accept(RabbitModel rabbitModel) {
                        EventBusUtils.post(rabbitModel);
                    }

                },new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The old connection is closed and cleared, then connect runs again with
                        // the same DeviceBody after 3 s; this repeats with no limit until
                        // disconnect disposes the pending timer.
                        DebugLog.logDebug("自动重连中……");
                        if (connection != null) {
                            try {
                                connection.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            connection = null;
                        }
                        addDisposable(Flowable
                                .timer(3000L,TimeUnit.MILLISECONDS)//3秒后重试
                                .observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new io.reactivex.functions.Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) {
                                        connect(deviceBody);
                                    }
                                }));
                    }
                })
        );
    }

    protected void addDisposable(io.reactivex.disposables.Disposable disposable) {
        disposables.add(disposable);
    }

    public void disconnect(){
        if (connection != null) {
            try {
                connection.close();
                connection = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        // A disposed CompositeDisposable disposes anything added to it later, so a fresh one is
        // needed for a later connect to run.
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }
}
