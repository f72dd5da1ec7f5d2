package com.lormevio.sports.fitness.helper;

import com.b.a.ao;
import com.lormevio.sports.fitness.data.response.DeviceBody;
import com.lormevio.sports.fitness.data.response.RabbitModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelrorex.tryfits.common.event.EventBusUtils;
import com.pelrorex.tryfits.common.utils.DebugLog;

import io.reactivex.annotations.NonNull;
import io.reactivex.l_2;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RabbitClient {
    private com.b.a.n connectionFactory;

    private com.b.a.m connection;

    private io.reactivex.b.b_2 disposables = new io.reactivex.b.b_2();

    /**
     * The field is public and not volatile, so this double-checked lazy init offers no
     * memory-visibility guarantee, and the field can also be replaced directly.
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
        gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .enableComplexMapKeySerialization()
                .create();
    }

    public void connect(final DeviceBody deviceBody) {
        if(deviceBody == null){

            return;
        }

        // A call while a connection is open does nothing, so the deviceBody from the first call
        // stays in use until disconnect.
        if(connection != null  && connection.u()){
            DebugLog.logDebug("RabittMQ 正在运行 不用重新启动");
            return;
        }

        addDisposable(l_2.a(new io.reactivex.o<RabbitModel>() {

            @Override
            public void a(@NonNull io.reactivex.n<RabbitModel> e) throws Exception {
                try {
                    DebugLog.logDebug("建立连接--");
                    connectionFactory = new com.b.a.n();
                    connectionFactory.d(20000);
                    connectionFactory.e(20000);
                    DebugLog.logDebug("RabbitClient",deviceBody.toString());
                    DebugLog.logDebug("RabbitClient",deviceBody.getUri());
                    connectionFactory.a(new URI(deviceBody.getUri()));
                    connection = connectionFactory.x();
                    com.b.a.i channel = connection.i();
                    channel.a(1);
                    ao consumer = new ao(channel);
                    channel.a(deviceBody.getLoginQueue(), true, consumer);
                    DebugLog.logDebug("建立链接成功");
                    // Blocks this io thread forever, handing each message to the subscriber; it
                    // ends only through an exception or an interrupt.
                    while (true) {
                        DebugLog.logDebug("循环中接收消息");
                        ao.a_2 delivery = consumer.c();
                        String message = new String(delivery.c());
                        DebugLog.logDebug("message = "+ message);
                        RabbitModel rabbitModel = gson.fromJson(message, RabbitModel.class);
                        if(rabbitModel == null){
                            DebugLog.logDebug("rabbitModel = null");
                        }else{
                            DebugLog.logDebug("rabbitModel = "+rabbitModel.toString());
                        }
                        e.a(rabbitModel);
                    }
                }catch (TimeoutException e2){
                    e.a(e2);
                } catch (IOException e1) {
                    e.a(e1);
                } catch (InterruptedException e2){
                    //其中断了
                } catch (URISyntaxException e4){
                    e.a(e4);
                } catch (NoSuchAlgorithmException e5){
                    e.a(e5);
                } catch (KeyManagementException e6){
                    e.a(e6);
                }
            }
        }, io.reactivex.b_2.ERROR)
                .c(io.reactivex.k.b_2.b())
                .a(io.reactivex.k.b_2.b())
                .b(new io.reactivex.e.g<RabbitModel>() {

                    @Override
                    public void a(RabbitModel rabbitModel) {
                        EventBusUtils.post(rabbitModel);
                    }

                },new io.reactivex.e.g<Throwable>() {
                    @Override
                    public void a(Throwable throwable) {
                        DebugLog.logDebug("自动重连中……");
                        addDisposable(l_2
                                .b(3000L,TimeUnit.MILLISECONDS)//3秒后重试
                                .a(io.reactivex.k.b_2.b()).k(new io.reactivex.e.g<Long>() {
                                    @Override
                                    public void a(Long aLong) {
                                        connect(deviceBody);
                                    }
                                }));
                    }
                })
        );
    }

    protected void addDisposable(io.reactivex.b.c_2 disposable) {
        disposables.a(disposable);
    }

    public void disconnect(){
        if (connection != null) {
            try {
                connection.close();
                // If close throws, the field keeps the old connection, and the open check in
                // connect may then skip a new connect.
                connection = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (disposables != null && !disposables.e()) {
            disposables.d();
        }
        // A fresh container is needed because a disposed one would immediately dispose anything
        // added later.
        disposables = new io.reactivex.b.b_2();
    }
}
